/*
 * Campaign parameter input with five optional fields, plus a JSON Format derived from those
 * fields.
 */
package model.input

import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx
import play.api.libs.json._

case class CampaignParameterInput(unitCode       : Option[String]
                                  , placeCode      : Option[String]
                                  , fractionCode   : Option[String]
                                  , supportCode    : Option[String]
                                  , frequence      : Option[String]
                                 )

object CampaignParameterInput {
    /**
     * Being in the companion object, this Format is found by implicit lookup wherever one is
     * needed for this type; JSON key names come from the imported encoder.
     */
    implicit val campaignParameterInputFormat: Format[CampaignParameterInput] = Jsonx.formatCaseClass[CampaignParameterInput]
}

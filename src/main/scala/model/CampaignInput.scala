/*
 * Decodes campaign JSON request bodies into CampaignInput values and turns them into Campaign
 * records. Three shapes can be read: a bare campaign object, an id-plus-campaign wrapper, or that
 * wrapper with a user key. toCampaign then attaches the id to the decoded fields.
 */
package model

import play.api.libs.json._
import play.api.libs.json.Reads._
import play.api.libs.functional.syntax._
import fr.aquasys.utils.DateTimeFormatUtil._
import org.joda.time.DateTime
import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx

case class CampaignInput(requestType: Option[String], codificationContext: Option[String], name: Option[String],
                         beginningApplication: Option[String], endingApplication: Option[String], marketRef: Option[String], comment: Option[String],
                         contributorCode: Option[String], contactName: Option[String], recipientCode: Option[String], payerCode: Option[String],
                         supportCode: Option[String], parameterListCode: Option[String], campaignType: Option[Int],
                         authorizedBancarisation: Option[String], contactCode: Option[Int], updateLogin: Option[String], statut: Option[Int], updateDate: Option[DateTime], administratorCode: Option[Int])

object CampaignInput {

  /**
   * Every field is an Option, so a key absent from the JSON reads as None instead of failing the
   * parse.
   */
  implicit val readCampaign: Reads[CampaignInput] = Jsonx.formatCaseClass[CampaignInput]

  /**
   * Expects a wrapper such as {"id": 3, "campaign": {...}}; a missing or non-numeric id, or a
   * missing campaign, fails the whole read.
   */
  implicit val readUpdateCampaign: Reads[(Double, CampaignInput)] = {
    ((__ \ "id").read[Double] and
      (__ \ "campaign").read[CampaignInput]).tupled
  }

  /**
   * Same wrapper plus a required string user key, returned as the third tuple element.
   */
  implicit val readUpdateCampaignWithLogin: Reads[(Double, CampaignInput, String)] = {
    ((__ \ "id").read[Double] and
      (__ \ "campaign").read[CampaignInput] and
      (__ \ "user").read[String]).tupled
  }

  /**
   * Copies the fields positionally after the id, so their order must match Campaign's parameter
   * order.
   */
  def toCampaign(id: Double, campaignInput: CampaignInput): Campaign = {
    Campaign(
      id,
      campaignInput.requestType,
      campaignInput.codificationContext,
      campaignInput.name,
      campaignInput.beginningApplication,
      campaignInput.endingApplication,
      campaignInput.marketRef,
      campaignInput.comment,
      campaignInput.contributorCode,
      campaignInput.contactName,
      campaignInput.recipientCode,
      campaignInput.payerCode,
      campaignInput.supportCode,
      campaignInput.parameterListCode,
      campaignInput.campaignType,
      campaignInput.authorizedBancarisation,
      campaignInput.contactCode,
      campaignInput.updateLogin,
      campaignInput.statut,
      campaignInput.updateDate,
      campaignInput.administratorCode
    )
  }
}

/*
 * Models a campaign station's optional visit order, visit date, access, contact phone and to-do
 * fields, with JSON conversion.
 */
package model.input

import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx
import fr.aquasys.utils.DateTimeFormatUtil._
import org.joda.time.DateTime
import play.api.libs.json._

case class CampaignStationInput(
  visitOrder: Option[Double],
  visitDate: Option[DateTime],
  access: Option[String],
  contactPhone: Option[String],
  todo: Option[String]
)

object CampaignStationInput {
  /**
   * Derived from the fields at compile time, so each field type, DateTime included, needs an
   * implicit JSON format in scope.
   */
  implicit val campaignStationInputFormat: Format[CampaignStationInput] = Jsonx.formatCaseClass[CampaignStationInput]
}

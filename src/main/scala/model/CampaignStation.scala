/*
 * Holds one station's visit details within a campaign and converts them to and from database rows
 * and JSON. Rows come in through a column parser, request input is combined with separately
 * supplied ids, and several Reads decode request bodies as id pairs, a single station input, or a
 * list of stations.
 */
package model

import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx
import anorm.{RowParser, SqlParser, ~}
import fr.aquasys.utils.DateTimeFormatUtil
import model.input.CampaignStationInput
import org.joda.time.DateTime
import play.api.libs.functional.syntax._
import play.api.libs.json._

case class CampaignStation(campaignId: Double, stationId: Double, visitOrder: Option[Double],
  visitDate: Option[DateTime], access: Option[String], contactPhone: Option[String], todo: Option[String])

object CampaignStation {

  /**
   * The two ids come from the arguments, and every other field is copied from the input unchanged.
   */
  def toCampaignStation(idCampaign: Double, idStation: Double, campaignStationInput: CampaignStationInput) =
    CampaignStation(idCampaign, idStation, campaignStationInput.visitOrder, campaignStationInput.visitDate,
      campaignStationInput.access, campaignStationInput.contactPhone, campaignStationInput.todo)

  /**
   * Column names must match the query's selected columns; nullable columns are read as Option, so
   * a NULL gives None instead of a parse error.
   */
  val parser: RowParser[CampaignStation] = {
    SqlParser.get[Double]("codecampagne") ~
      SqlParser.get[Double]("codesite") ~
      SqlParser.get[Option[Double]]("ordrepassage") ~
      SqlParser.get[Option[DateTime]]("datepassage") ~
      SqlParser.get[Option[String]]("acces") ~
      SqlParser.get[Option[String]]("telcontact") ~
      SqlParser.get[Option[String]]("afaire") map {
      case campaignId ~ stationId ~ visitOrder ~ visitDate ~ access ~ contactPhone ~ todo =>
        CampaignStation(campaignId, stationId, visitOrder, visitDate, access, contactPhone, todo)
    }
  }

  val idReads: Reads[Double] =
    (__ \ "campaignId").read[Double]

  val idsReads: Reads[(Double, Double)] = (
    (__ \ "campaignId").read[Double] and
      (__ \ "stationId").read[Double]
    ).tupled

  implicit val campaignStationFormat: Format[CampaignStation] = {
    // These date formats are implicit only within this block, where the macro picks them up for
    // visitDate.
    implicit val dateFormat = DateTimeFormatUtil.datetimeFormat
    implicit val dateFormatOption = DateTimeFormatUtil.datetimeFormatOpt
    Jsonx.formatCaseClass[CampaignStation]
  }

  /**
   * The ids are read as Int here, unlike the Double ids in CampaignStation.
   */
  val campaignStationInputRead: Reads[(Int, Int,CampaignStationInput)] = (
    (__ \ "campaignId").read[Int] and
      (__ \ "stationId").read[Int] and
      (__ \ "campaignStation").read[CampaignStationInput]
    ).tupled

  /**
   * Each list element must be a complete CampaignStation JSON, including its own campaignId and
   * stationId.
   */
  val campaignStationInputReads: Reads[(Int, Seq[CampaignStation])] = (
    (__ \ "campaignId").read[Int] and
      (__ \ "campaignStations").read[Seq[CampaignStation]]
    ).tupled
}

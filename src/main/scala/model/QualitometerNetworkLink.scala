/*
 * Maps rows linking a qualitometer code to a network code, each with optional start and end dates,
 * into QualitometerNetworkLink values and writes them to JSON.
 */
package model

import anorm.{RowParser, ~}
import anorm.SqlParser._
import fr.aquasys.utils.DateTimeFormatUtil.datetimeFormat
import org.joda.time.DateTime
import play.api.libs.json.{JsPath, Json, Reads}

case class QualitometerNetworkLink (
                                   idQualito: Double,
                                   idNetwork: Double,
                                   startDate: Option[DateTime] = None,
                                   endDate: Option[DateTime] = None)

object QualitometerNetworkLink {
  /**
   * Unlike the Writes, this parser is not implicit, so queries must pass it explicitly; NULL date
   * columns parse to None.
   */
  val parser: RowParser[QualitometerNetworkLink] =
    get[Double]("codequalitometre") ~
      get[Double]("codereseau") ~
      get[Option[DateTime]]("datedebut") ~
      get[Option[DateTime]]("datefin") map {
      case idQualito ~ idNetwork ~ startDate ~ endDate =>
        QualitometerNetworkLink(idQualito, idNetwork, startDate, endDate)
    }

  import play.api.libs.json.Writes

  implicit val qualitometerNetworkLinkWrites: Writes[QualitometerNetworkLink] = Json.writes[QualitometerNetworkLink]

  /**
   * Extracts only the id field as an Int; a missing or non-integer id gives a JsError rather than
   * an exception.
   */
  val networkRead: Reads[Int] = (JsPath \ "id").read[Int]

}

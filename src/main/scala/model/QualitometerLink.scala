/*
 * Turns database rows describing a link from one station to another into QualitometerLink values
 * with an Anorm row parser, and writes those values to JSON through a macro-derived Writes.
 */
package model

import anorm.{RowParser, ~}
import anorm.SqlParser._
import play.api.libs.json.{JsPath, Json, Reads}

case class QualitometerLink (
                            id: String,
                            stationType: Long,
                            stationLinkedId: String,
                            stationLinkedType : Long,
                            linkType: Option[String]
                            )

object QualitometerLink {
  implicit val parser: RowParser[QualitometerLink] =
    get[String]("idstation") ~
      get[Long]("typestation") ~
      get[String]("idstationliee") ~
      get[Long]("typestationliee") ~
      get[Option[String]]("typelien") map {
      // The pattern must list the columns in the same order they were chained with ~, because each
      // ~ step consumes the next parsed value; only typelien may be NULL, and it becomes None.
      case id ~ stationType ~ stationLinkedId ~ stationLinkedType ~ linkType =>
        QualitometerLink(id, stationType, stationLinkedId, stationLinkedType, linkType)
    }

  /**
   * Reads just the id field of a JSON object as a String; a missing or non-string id yields a
   * JsError.
   */
  val qualitomterLinkReads: Reads[String] = (JsPath \ "id").read[String]

  import play.api.libs.json.Writes

  implicit val qualitometerLinkWrites: Writes[QualitometerLink] = Json.writes[QualitometerLink]
}

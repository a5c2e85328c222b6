/*
 * Models one monitoring station together with one of its events as a single flat record, built
 * either from a joined database row through the Anorm parser or from JSON. The parser maps the
 * database's column names onto the case class fields by position. The companion also supplies the
 * JSON formats used elsewhere.
 */
package model

import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx
import anorm.SqlParser.get
import anorm.{RowParser, ~}
import org.joda.time.DateTime
import play.api.libs.json.{Format, Json, Reads}
import fr.aquasys.utils.DateTimeFormatUtil._

/**
 * Station fields come first and event fields follow. The same station repeats once for each of its
 * events.
 */
case class StationEvent(
                       id: Double,
                       code: Option[String],
                       townCode: Option[String],
                       designation: Option[String],
                       name: Option[String],
                       creationDate: Option[DateTime],
                       closeDate: Option[DateTime],
                       x: Option[Double],
                       y: Option[Double],
                       projection: Option[Double],
                       altitude: Option[Double],
                       stationType: Int,
                       eventId: Double,
                       eventDate: Option[DateTime],
                       eventHour: Option[DateTime],
                       eventComment: Option[String],
                       eventSolution: Option[String],
                       eventProblem: Option[String]
                     )

object StationEvent{
  implicit val reads: Reads[StationEvent] = Json.reads[StationEvent]
  val parser: RowParser[StationEvent] = {
    // Only id, type and numero are read without Option, so a NULL in any of those columns makes
    // the row fail to parse. Every other column may be NULL and becomes None.
    get[Double]("id") ~
      get[Option[String]]("codebss") ~
      get[Option[String]]("codecommune") ~
      get[Option[String]]("designation") ~
      get[Option[String]]("nom") ~
      get[Option[DateTime]]("datecreation") ~
      get[Option[DateTime]]("datefermeture") ~
      get[Option[Double]]("x") ~
      get[Option[Double]]("y") ~
      get[Option[Double]]("typeprojection") ~
      get[Option[Double]]("altitude") ~
      get[Int]("type") ~
      get[Double]("numero") ~
      get[Option[DateTime]]("dateevenement") ~
      get[Option[DateTime]]("heureevenement") ~
      get[Option[String]]("commentaires") ~
      get[Option[String]]("solution") ~
      get[Option[String]]("probleme") map {
      // The pattern must list its bindings in the same order as the get calls above, because the ~
      // chain is matched by position and not by name.
      case id ~ code ~ townCode ~ designation ~ name ~ creationDate ~ closeDate ~ x ~ y ~ projection ~ altitude ~
        stationType ~ eventId ~ eventDate ~ eventHour ~ eventComment ~ eventSolution ~ eventProblem =>
        StationEvent(id, code, townCode, designation, name, creationDate, closeDate, x, y, projection, altitude,
          stationType, eventId, eventDate, eventHour, eventComment, eventSolution, eventProblem)
    }
  }
  implicit val stationWrites: Format[StationEvent] = Jsonx.formatCaseClass[StationEvent]
}

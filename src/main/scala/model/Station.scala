package model

import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx
import anorm.{RowParser, ~}
import anorm.SqlParser._
import play.api.libs.json.{Format, Json, Reads}

case class Station(`type`: String,
                   codebss: Option[String],
                   name: Option[String],
                   x: Option[Double],
                   y: Option[Double])

object Station {

  implicit val reads: Reads[Station] = Json.reads[Station]

  // Database columns "categorie" and "nom" map to the type and name fields
  val parser: RowParser[Station] = {
      // A null categorie fails the whole row, since only this column is not read as an Option.
      get[String]("categorie") ~
      get[Option[String]]("codebss") ~
      get[Option[String]]("nom") ~
      get[Option[Double]]("x") ~
      get[Option[Double]]("y") map {
      // Keep this pattern in the column order above; swapping x and y would still compile.
      case t ~ c ~ n ~ x ~ y =>
        Station(t, c, n, x, y)
    }
  }

  // Written fields whose value is null are left out of the JSON object
  implicit val stationWrites: Format[Station] = Jsonx.formatCaseClass[Station]

}

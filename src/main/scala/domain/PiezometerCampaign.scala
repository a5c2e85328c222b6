/*
 * Holds a campaign's code, label and application start and end, read from a result row by parser.
 * The dates stay as stored text, and only codecampagne must be non-null.
 */
package domain

import anorm.SqlParser.get
import anorm.{RowParser, ~}

case class PiezometerCampaign(id: Double, name: Option[String], beginningApplication: Option[String], endingApplication: Option[String])

object PiezometerCampaign {
  val parser: RowParser[PiezometerCampaign] = {
    get[Double]("codecampagne") ~
      get[Option[String]]("libelle") ~
      get[Option[String]]("datedebutapplication") ~
      get[Option[String]]("datefinapplication") map {
      case id ~ name ~ beginningApplication ~ endingApplication =>
        PiezometerCampaign(id, name, beginningApplication, endingApplication)
    }
  }
}

/*
 * Pairs a station code with a contributor code, parsed from the codestation and codeintervenant
 * columns. Both must be non-null integers.
 */
package domain.referencial

import anorm.SqlParser.get
import anorm.{RowParser, ~}

case class StationContributorLink(idStation: Int, idContributor: Int)

object StationContributorLink {
  val parser: RowParser[StationContributorLink] = {
    get[Int]("codestation") ~
      get[Int]("codeintervenant") map {
      case idStation ~ idContributor => StationContributorLink(idStation, idContributor)
    }
  }
}

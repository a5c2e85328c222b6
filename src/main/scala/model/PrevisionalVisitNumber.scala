/*
 * Pairs a piezometer code with its planned visit count, read from codepiezometre and
 * nbvisitesprevisionnelles. A null count gives None.
 */
package model

import anorm.SqlParser.get
import anorm.{RowParser, ~}

case class PrevisionalVisitNumber(idStation: Int, visitNumber: Option[Int])

object PrevisionalVisitNumber {
  val parser: RowParser[PrevisionalVisitNumber] = {
    get[Int]("codepiezometre") ~
      get[Option[Int]]("nbvisitesprevisionnelles") map {
      case idStation ~ visitNumber => PrevisionalVisitNumber(idStation, visitNumber)
    }
  }
}

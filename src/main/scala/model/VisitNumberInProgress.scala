/*
 * A visit count for a piezometer, parsed from codepiezometre and a column named visitNumber. Any
 * query read with this parser must name its count column visitNumber.
 */
package model

import anorm.SqlParser.get
import anorm.{RowParser, ~}

case class VisitNumberInProgress(visitNumber: Int, idStation: Int)

object VisitNumberInProgress {
  val parser: RowParser[VisitNumberInProgress] = {
    get[Int]("visitNumber") ~
      get[Int]("codepiezometre") map {
      case visitNumber ~ idStation => VisitNumberInProgress(visitNumber, idStation)
    }
  }
}

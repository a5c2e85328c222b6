package fr.aquasys.utils

// Stand-in for the maker's date-format utility library, which is not served: a small working
// replacement with only the members this project calls. A DateTime is an ISO-8601 string, None is null.

import org.joda.time.DateTime
import play.api.libs.json._

import scala.util.Try

object DateTimeFormatUtil {

  implicit val datetimeFormat: Format[DateTime] = Format(
    Reads {
      case JsString(s) => Try(DateTime.parse(s)).fold(_ => JsError("error.expected.date.isoformat"), JsSuccess(_))
      case _ => JsError("error.expected.jsstring")
    },
    Writes(date => JsString(date.toString)))

  implicit val datetimeFormatOpt: Format[Option[DateTime]] = Format(
    Reads {
      case JsNull => JsSuccess(None)
      case json => datetimeFormat.reads(json).map(Some(_))
    },
    Writes(date => date.map(datetimeFormat.writes).getOrElse(JsNull)))
}

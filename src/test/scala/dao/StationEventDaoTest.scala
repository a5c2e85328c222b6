/*
 * Checks StationEventDao on qualitometer and piezometer events. Only open events of type S are
 * expected, each with its station code, a station type number, the event number and its comment or
 * date. The per-user read must keep only stations linked to that login under the matching type.
 */
package dao

import java.sql.Timestamp

import org.junit.Assert._
import org.junit.Test

class StationEventDaoTest extends DaoTest {

  /**
   * Seeds one qualitometer (10) and two piezometers (20, 21), with three open S events, one closed
   * S event and one P event.
   */
  private def stationsWithEvents(): Unit = {
    row("qualitometres", "codequalitometre" -> 10, "codebss" -> "Q10", "nom" -> "Source")
    row("piezometres", "codepiezometre" -> 20, "codebss" -> "P20", "nom" -> "Puits")
    row("piezometres", "codepiezometre" -> 21, "codebss" -> "P21")
    row("evenements_qualito", "codequalitometre" -> 10, "numero" -> 1, "type" -> "S", "commentaires" -> "turbide")
    row("evenements", "codepiezometre" -> 20, "numero" -> 2, "type" -> "S", "dateevenement" -> Timestamp.valueOf("2026-12-01 00:00:00"))
    row("evenements", "codepiezometre" -> 21, "numero" -> 3, "type" -> "S")
    // Closed, or of another type: not monitored.
    row("evenements", "codepiezometre" -> 20, "numero" -> 4, "type" -> "S", "datecloture" -> Timestamp.valueOf("2026-12-02 00:00:00"))
    row("evenements_qualito", "codequalitometre" -> 10, "numero" -> 5, "type" -> "P")
  }

  @Test def getAllMonitoredListsOpenSurveillanceEvents(): Unit = {
    stationsWithEvents()
    val events = dao[StationEventDao].getAllMonitored()
    // Qualitometer events carry station type 3 and piezometer events type 1, and the event number
    // comes back as a Double.
    assertEquals(Set((10.0, 3, 1.0), (20.0, 1, 2.0), (21.0, 1, 3.0)), events.map(e => (e.id, e.stationType, e.eventId)).toSet)
    assertEquals(Some("turbide"), events.find(_.id == 10).get.eventComment)
    assertEquals(Some(new org.joda.time.DateTime(2026, 12, 1, 0, 0).getMillis), events.find(_.id == 20).get.eventDate.map(_.getMillis))
  }

  @Test def getMonitoredByUserKeepsTheUsersStationsOfTheRightType(): Unit = {
    stationsWithEvents()
    row("utilisateurs_stations", "login" -> "anne", "typestation" -> "QUALITO", "identifiant" -> "10")
    row("utilisateurs_stations", "login" -> "anne", "typestation" -> "PIEZO", "identifiant" -> "20")
    // A QUALITO link does not reach the piezometer of the same code, and another user's station is left out.
    row("utilisateurs_stations", "login" -> "anne", "typestation" -> "QUALITO", "identifiant" -> "21")
    row("utilisateurs_stations", "login" -> "paul", "typestation" -> "PIEZO", "identifiant" -> "21")
    assertEquals(Set(10.0 -> 3, 20.0 -> 1), dao[StationEventDao].getMonitoredByUser("anne").map(e => e.id -> e.stationType).toSet)
  }
}

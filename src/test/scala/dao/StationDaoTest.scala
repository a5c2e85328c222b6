/*
 * Checks StationDao with stations from each of the four station tables. getAll must label each
 * station by its kind. getByWatershed must keep the stations whose x and y fall inside a
 * watershed's KML polygon, and it must fail when the watershed code is unknown.
 */
package dao

import org.junit.Assert._
import org.junit.Test

class StationDaoTest extends DaoTest {

  @Test def getAllListsTheFourKinds(): Unit = {
    row("qualitometres", "codequalitometre" -> 1, "codebss" -> "Q1", "nom" -> "Source")
    row("piezometres", "codepiezometre" -> 2, "codebss" -> "P2", "nom" -> "Puits")
    row("pluviometres", "codepluviometre" -> 3, "identifiant" -> "PL3", "nom" -> "Pluvio")
    row("stations_hydro", "codestation" -> 4, "codehydro" -> "H4", "nom" -> "Riviere")
    val stations = dao[StationDao].getAll()
    // Each table keys its code in a different column (codebss, identifiant, codehydro), yet every
    // station comes back with it as codebss.
    assertEquals(Set("qualite" -> "Q1", "piezometrie" -> "P2", "pluviometrie" -> "PL3", "hydrometrie" -> "H4"),
      stations.map(s => s.`type` -> s.codebss.get).toSet)
  }

  @Test def getByWatershedKeepsTheStationsInsideItsPolygon(): Unit = {
    // The ring spans x from 0 to 10 and y from 40 to 50, so P-out at x 20 and H-out at y 60 lie
    // outside it.
    row("sieau_watershed", "code" -> "W1", "kml_polygon" ->
      "<Polygon><outerBoundaryIs><LinearRing><coordinates>0,40 10,40 10,50 0,50 0,40</coordinates></LinearRing></outerBoundaryIs></Polygon>")
    row("qualitometres", "codebss" -> "Q-in", "x" -> 5.0, "y" -> 45.0)
    row("piezometres", "codebss" -> "P-in", "x" -> 1.0, "y" -> 41.0)
    row("pluviometres", "identifiant" -> "PL-in", "x" -> 9.0, "y" -> 49.0)
    row("stations_hydro", "codehydro" -> "H-in", "x" -> 2.0, "y" -> 48.0)
    row("piezometres", "codebss" -> "P-out", "x" -> 20.0, "y" -> 45.0)
    row("stations_hydro", "codehydro" -> "H-out", "x" -> 5.0, "y" -> 60.0)
    val stations = dao[StationDao].getByWatershed("W1")
    assertEquals(Set("Q-in", "P-in", "PL-in", "H-in"), stations.flatMap(_.codebss).toSet)
    assertEquals(Seq(Some(5.0) -> Some(45.0)), stations.filter(_.`type` == "qualite").map(s => s.x -> s.y))
  }

  @Test(expected = classOf[Exception]) def getByWatershedFailsOnAnUnknownWatershed(): Unit =
    dao[StationDao].getByWatershed("none")
}

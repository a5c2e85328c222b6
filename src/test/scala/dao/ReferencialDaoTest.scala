package dao

import java.sql.Timestamp

import domain.referencial.StationContributorLink
import org.junit.Assert._
import org.junit.Test

class ReferencialDaoTest extends DaoTest {

  private def link(table: String, code: String, station: Int, contributor: Int, contributorType: Int, start: String): Unit =
    row(table, code -> station, "codeintervenant" -> contributor, "typeintervenant" -> contributorType,
      "datedebut" -> Timestamp.valueOf(s"$start 00:00:00"))

  private def result(links: Seq[StationContributorLink]) = links.map(l => l.idStation -> l.idContributor).toSet

  /**
   * Station 1 has its own latest link and an installation, station 2 only an installation linked from it, station 3
   * only one linked to it, station 4 only links of type 2. Links of type 2 that start on the day of a latest link of
   * type 1 are not taken for it.
   */
  private def checkOperatorFallback(stations: String, code: String, links: String, contributors: Int => Seq[StationContributorLink]): Unit = {
    row("parametres", "identifiant" -> "contributorTypeOperator", "valeur" -> "1")
    for (station <- 1 to 4) row(stations, code -> station, "codebss" -> s"S$station")
    link(links, code, 1, 100, 1, "2020-01-01")
    link(links, code, 1, 101, 1, "2024-01-01")
    link(links, code, 1, 102, 2, "2024-01-01")
    link(links, code, 4, 400, 2, "2024-01-01")
    row("aep_installations", "codeinstallation" -> 50, "identifiant" -> "I50")
    row("aep_installations", "codeinstallation" -> 51, "identifiant" -> "I51")
    link("lien_installations_intervenants", "codeinstallation", 50, 200, 1, "2023-01-01")
    link("lien_installations_intervenants", "codeinstallation", 50, 250, 2, "2022-01-01")
    link("lien_installations_intervenants", "codeinstallation", 51, 201, 1, "2023-01-01")
    link("lien_installations_intervenants", "codeinstallation", 51, 251, 2, "2023-01-01")
    for (station <- Seq("S1", "S2"))
      row("lien_stations", "idstation" -> station, "typestation" -> 3, "idstationliee" -> "I50", "typestationliee" -> 7)
    row("lien_stations", "idstation" -> "I51", "typestation" -> 7, "idstationliee" -> "S3", "typestationliee" -> 3)

    assertEquals(Set(1 -> 101, 2 -> 200, 3 -> 201), result(contributors(1)))
    // Type 2 is not the operator type: no installation fallback.
    assertEquals(Set(1 -> 102, 4 -> 400), result(contributors(2)))
  }

  @Test def piezometerOperatorFallsBackOnItsInstallation(): Unit =
    checkOperatorFallback("piezometres", "codepiezometre", "lien_piezo_intervenants", dao[ReferencialDao].getPiezometerContributors)

  @Test def qualitometerOperatorFallsBackOnItsInstallation(): Unit =
    checkOperatorFallback("qualitometres", "codequalitometre", "lien_qualito_intervenants", dao[ReferencialDao].getQualitometerContributors)

  @Test def withoutOperatorTypeParameterTheLookupsFail(): Unit = {
    row("piezometres", "codepiezometre" -> 1)
    for (contributors <- Seq[Int => Seq[StationContributorLink]](dao[ReferencialDao].getPiezometerContributors,
      dao[ReferencialDao].getQualitometerContributors))
      assertThrows(classOf[Exception], () => contributors(1))
  }

  /**
   * Station 1 keeps its latest link of the type, not one of another type on the same day, station 2 its only one,
   * station 3 with a link of another type is left out.
   */
  private def checkLatestOwnLink(stations: String, code: String, links: String, contributors: Int => Seq[StationContributorLink]): Unit = {
    for (station <- 1 to 3) row(stations, code -> station)
    link(links, code, 1, 10, 1, "2020-01-01")
    link(links, code, 1, 11, 1, "2024-01-01")
    link(links, code, 1, 14, 2, "2024-01-01")
    link(links, code, 2, 12, 1, "2021-01-01")
    link(links, code, 3, 13, 2, "2025-01-01")
    assertEquals(Set(1 -> 11, 2 -> 12), result(contributors(1)))
  }

  @Test def pluviometerContributorsAreTheLatestOfTheirType(): Unit =
    checkLatestOwnLink("pluviometres", "codepluviometre", "lien_pluvio_intervenants", dao[ReferencialDao].getPluviometerContributors)

  @Test def hydrometerContributorsAreTheLatestOfTheirType(): Unit =
    checkLatestOwnLink("stations_hydro", "codestation", "lien_hydro_intervenants", dao[ReferencialDao].getHydrometerContributors)
}

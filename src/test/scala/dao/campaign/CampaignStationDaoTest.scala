/*
 * Checks CampaignStationDao in four areas. The first is single-station create, read, update and
 * delete, keyed by campaign and station codes. The second is insert, which replaces all stations
 * of a campaign and must undo everything on a failure. The last two are the piezometer-campaign
 * listing and the two visit counts read for a piezometer.
 */
package dao.campaign

import java.sql.Timestamp

import dao.DaoTest
import dao.campaign.itf.CampaignStationDao
import model.{CampaignStation, PrevisionalVisitNumber, VisitNumberInProgress}
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.Json

class CampaignStationDaoTest extends DaoTest {

  private def stations = dao[CampaignStationDao]

  private def byStation(campaignStations: Seq[CampaignStation]) = campaignStations.map(s => s.stationId -> s.todo).toMap

  @Test def manageTheStationsOfACampaign(): Unit = {
    val json = Json.obj("campaignId" -> 4, "stationId" -> 20,
      "campaignStation" -> Json.obj("visitOrder" -> 1, "visitDate" -> "2026-04-02T09:00:00.000Z", "todo" -> "sonde"))
    val (campaignId, stationId, input) = json.as(CampaignStation.campaignStationInputRead)
    val station = CampaignStation.toCampaignStation(campaignId, stationId, input)
    assertEquals(1, stations.create(station))
    assertEquals(1, stations.create(station.copy(stationId = 21)))
    assertEquals(1, stations.create(station.copy(campaignId = 5)))
    assertEquals(Set(20.0, 21.0), stations.getCampaignStations(4).map(_.stationId).toSet)
    val read = stations.getCampaignStation(4, 20).get
    assertEquals(station.copy(visitDate = None), read.copy(visitDate = None))
    assertEquals(station.visitDate.map(_.getMillis), read.visitDate.map(_.getMillis))
    assertEquals(None, stations.getCampaignStation(4, 22))

    val changed = station.copy(visitOrder = Some(2), visitDate = None, access = Some("portail"), todo = None)
    assertEquals(1, stations.update(changed))
    assertEquals(Some(changed), stations.getCampaignStation(4, 20))
    assertEquals(0, stations.update(changed.copy(stationId = 22)))

    assertEquals(1, stations.delete(4, 20))
    assertEquals(Seq(21.0), stations.getCampaignStations(4).map(_.stationId))
    assertEquals(1, stations.deleteAll(4))
    assertEquals(Seq(), stations.getCampaignStations(4))
    assertEquals(1, stations.getCampaignStations(5).size)
  }

  @Test def insertReplacesTheStationsOfACampaign(): Unit = {
    row("campagnes_sites", "codecampagne" -> 4, "codesite" -> 1, "afaire" -> "ancien")
    val json = Json.obj("campaignId" -> 4, "campaignStations" -> Json.arr(
      Json.obj("campaignId" -> 4, "stationId" -> 2, "todo" -> "sonde"),
      Json.obj("campaignId" -> 4, "stationId" -> 3, "visitDate" -> "2026-04-02T09:00:00.000Z")))
    val (campaignId, campaignStations) = json.as(CampaignStation.campaignStationInputReads)
    // Returns 2 for the two new stations. The seeded station 1 must be gone afterwards, so insert
    // removes the campaign's existing stations before adding.
    assertEquals(2, stations.insert(campaignId, campaignStations))
    assertEquals(Map(2.0 -> Some("sonde"), 3.0 -> None), byStation(stations.getCampaignStations(4)))
  }

  @Test def insertRollsBackWhenAStationFails(): Unit = {
    row("campagnes_sites", "codecampagne" -> 4, "codesite" -> 1, "afaire" -> "ancien")
    // Inserting the same station twice must fail on the second row. The check after it requires
    // seeded station 1 to survive, so the removal and the first insert must both be undone.
    val twice = CampaignStation(4, 2, None, None, None, None, None)
    assertThrows(classOf[Exception], () => stations.insert(4, Seq(twice, twice)))
    assertEquals(Map(1.0 -> Some("ancien")), byStation(stations.getCampaignStations(4)))
  }

  @Test def getCampaignsStationsListsThePiezometerCampaigns(): Unit = {
    row("campagnes", "codecampagne" -> 4, "typecampagne" -> 1, "libelle" -> "Printemps", "datedebutapplication" -> "01/03/2026")
    row("campagnes", "codecampagne" -> 5, "typecampagne" -> 1, "libelle" -> "Automne")
    row("campagnes", "codecampagne" -> 6, "typecampagne" -> 2, "libelle" -> "Qualite")
    // Only campaigns of typecampagne 1 are expected, so campaign 6 of type 2 is left out.
    val campaigns = stations.getCampaignsStations()
    assertEquals(Set(4.0 -> Some("Printemps"), 5.0 -> Some("Automne")), campaigns.map(c => c.id -> c.name).toSet)
    assertEquals(Some("01/03/2026"), campaigns.find(_.id == 4).get.beginningApplication)
  }

  @Test def countPrevisionalVisitNumberReadsThePiezometer(): Unit = {
    row("piezometres", "codepiezometre" -> 20, "nbvisitesprevisionnelles" -> 6)
    row("piezometres", "codepiezometre" -> 21)
    assertEquals(Some(PrevisionalVisitNumber(20, Some(6))), stations.countPrevisionalVisitNumberByStation(20))
    // A piezometer with no planned count still gives a row with None, while an unknown piezometer
    // gives None.
    assertEquals(Some(PrevisionalVisitNumber(21, None)), stations.countPrevisionalVisitNumberByStation(21))
    assertEquals(None, stations.countPrevisionalVisitNumberByStation(22))
  }

  @Test def countVisitNumberInProgressCountsTheCampaignsEventsSinceItsStart(): Unit = {
    // The expected count fits events whose type is the mnemonic of the EVENEMENTS code equal to
    // the campaign's typedemande: 2 gives T. S events, under code 3, do not count.
    row("codes_sandre", "champ" -> "EVENEMENTS", "code" -> 2, "mnemonique" -> "T")
    row("codes_sandre", "champ" -> "EVENEMENTS", "code" -> 3, "mnemonique" -> "S")
    row("campagnes", "codecampagne" -> 4, "typedemande" -> "2", "datedebutapplication" -> "01/03/2026")
    def event(campaign: Option[Int], eventType: String, date: String) =
      row("evenements", "codepiezometre" -> 20, "type" -> eventType, "codecampagne" -> campaign.orNull,
        "dateevenement" -> Timestamp.valueOf(s"$date 00:00:00"))
    event(Some(4), "T", "2026-03-01")
    event(None, "T", "2026-05-01")
    // Of another campaign, before the start, or of another type: not counted.
    event(Some(5), "T", "2026-05-01")
    event(Some(4), "T", "2026-02-28")
    event(Some(4), "S", "2026-05-01")
    // The count of 2 comes from two events: the campaign's T event dated on its start day, so the
    // start is inclusive, and the T event with no campaign after the start.
    assertEquals(Some(VisitNumberInProgress(2, 20)), stations.countVisitNumberInProgressByStation(4, 20))
    // Station 21 has no events and gives None rather than a zero count.
    assertEquals(None, stations.countVisitNumberInProgressByStation(4, 21))
  }
}

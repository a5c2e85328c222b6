/*
 * Checks CampaignDao against campagnes: reading a row by code, and writing a campaign built from
 * an update JSON. It also checks that deleting a campaign removes its campagnes_sites rows while
 * another campaign's rows stay.
 */
package dao.campaign

import java.sql.Timestamp

import dao.DaoTest
import dao.campaign.itf.{CampaignDao, CampaignStationDao}
import model.CampaignInput
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.Json

class CampaignDaoTest extends DaoTest {

  @Test def findCampaignByIdReadsTheRow(): Unit = {
    row("campagnes", "codecampagne" -> 4, "libelle" -> "Printemps", "datedebutapplication" -> "01/03/2026",
      "typecampagne" -> 1, "codecontact" -> 7, "datemaj" -> Timestamp.valueOf("2026-03-01 10:30:00"))
    val campaign = dao[CampaignDao].findCampaignById(4).get
    // Columns left out of the inserted row, such as commentaire, come back as None.
    assertEquals((4.0, Some("Printemps"), Some("01/03/2026"), Some(1), Some(7), None),
      (campaign.id, campaign.name, campaign.beginningApplication, campaign.campaignType, campaign.contactCode, campaign.comment))
    // Dates are compared as milliseconds, because Joda DateTime equality also compares the zone,
    // which may differ between the written and read values.
    assertEquals(Some(new DateTime(2026, 3, 1, 10, 30).getMillis), campaign.updateDate.map(_.getMillis))
    assertEquals(None, dao[CampaignDao].findCampaignById(5))
  }

  @Test def updateWritesTheCampaignOfItsJsonInput(): Unit = {
    row("campagnes", "codecampagne" -> 4, "libelle" -> "Ancien", "commentaire" -> "efface")
    val json = Json.parse("""{"id": 4, "user": "anne", "campaign": {"requestType": "2", "name": "Printemps",
      "contributorCode": "100", "statut": 1, "updateLogin": "anne", "updateDate": "2026-03-01T10:30:00.000Z"}}""")
    val (id, input, _) = json.as(CampaignInput.readUpdateCampaignWithLogin)
    assertEquals(1, dao[CampaignDao].update(CampaignInput.toCampaign(id, input)))
    val campaign = dao[CampaignDao].findCampaignById(4).get
    // updateDate is cleared on both sides for the whole-value comparison and checked apart by
    // millis. A column set in the seeded row but absent from the input, such as commentaire, must
    // be overwritten with what the input gives.
    assertEquals(CampaignInput.toCampaign(id, input).copy(updateDate = None), campaign.copy(updateDate = None))
    assertEquals(input.updateDate.map(_.getMillis), campaign.updateDate.map(_.getMillis))
    // No campaign 5 exists, so the update matches no row and returns 0.
    assertEquals(0, dao[CampaignDao].update(campaign.copy(id = 5)))
  }

  @Test def deleteRemovesTheCampaignAndItsStations(): Unit = {
    row("campagnes", "codecampagne" -> 4)
    row("campagnes", "codecampagne" -> 5)
    for (campaign <- Seq(4, 5); station <- Seq(1, 2)) row("campagnes_sites", "codecampagne" -> campaign, "codesite" -> station)
    assertEquals(1, dao[CampaignDao].delete(4))
    assertEquals(None, dao[CampaignDao].findCampaignById(4))
    assertEquals(Seq(), dao[CampaignStationDao].getCampaignStations(4))
    assertEquals(2, dao[CampaignStationDao].getCampaignStations(5).size)
    assertTrue(dao[CampaignDao].findCampaignById(5).isDefined)
  }
}

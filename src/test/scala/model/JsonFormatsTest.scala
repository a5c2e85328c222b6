/*
 * Checks the model's Play JSON readers and writers. The campaign update reader must give the code,
 * input and user login, and must fail without a user or with an unparsable date. Several model
 * types must write JSON that reads back or matches an expected shape.
 */
package model

import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json._

class JsonFormatsTest {

  private val update = Json.parse(
    """{"id": 4, "user": "admin",
      | "campaign": {"name": "Spring", "beginningApplication": "01/03/2026", "campaignType": 1, "contactCode": 7,
      |              "updateDate": "2026-03-01T10:30:00.000Z"}}""".stripMargin)

  @Test def campaignUpdateInputGivesCampaign(): Unit = {
    // The tuple is code, campaign input and login. Fields missing from campaign, such as comment,
    // become None.
    val (id, input, login) = update.as(CampaignInput.readUpdateCampaignWithLogin)
    val campaign = CampaignInput.toCampaign(id, input)
    assertEquals("admin", login)
    assertEquals(4.0, campaign.id, 0)
    assertEquals(Some("Spring"), campaign.name)
    assertEquals(Some("01/03/2026"), campaign.beginningApplication)
    assertEquals(Some(1), campaign.campaignType)
    assertEquals(Some(7), campaign.contactCode)
    assertEquals(None, campaign.comment)
    assertEquals(Some(DateTime.parse("2026-03-01T10:30:00.000Z").getMillis), campaign.updateDate.map(_.getMillis))
  }

  @Test def campaignUpdateWithoutUserOrWithBadDateFails(): Unit = {
    // Removing only user must fail the read, so the login is required.
    assertTrue(CampaignInput.readUpdateCampaignWithLogin.reads(update.as[JsObject] - "user").isError)
    val badDate = Json.obj("id" -> 4, "user" -> "admin", "campaign" -> Json.obj("updateDate" -> "yesterday"))
    assertTrue(CampaignInput.readUpdateCampaignWithLogin.reads(badDate).isError)
  }

  @Test def modelsWriteAndReadBack(): Unit = {
    val event = StationEvent(12, Some("BSS001"), None, None, Some("Well"), Some(new DateTime(2020, 5, 1, 0, 0)), None,
      Some(1.5), Some(45.2), None, None, 1, 3, Some(new DateTime(2026, 1, 2, 8, 0)), None, Some("dry"), None, None)
    val eventJson = Json.toJson(event)
    // A None closeDate is left out of the written object rather than written as null.
    assertTrue((eventJson \ "closeDate").isEmpty)
    assertEquals(event.eventDate.map(_.getMillis), eventJson.as[StationEvent].eventDate.map(_.getMillis))
    // The explicit StationEvent.reads must give the same date as the implicit reader used by as.
    assertEquals(event.eventDate.map(_.getMillis), Json.fromJson[StationEvent](eventJson)(StationEvent.reads).get.eventDate.map(_.getMillis))

    val station = Station("piezometrie", Some("BSS001"), Some("Well"), None, None)
    assertEquals(station, Json.toJson(station).as[Station])

    val link = Json.toJson(QualitometerLink("10", 3, "20", 7, None))
    // The None last field is omitted, leaving exactly these four keys.
    assertEquals(Json.obj("id" -> "10", "stationType" -> 3, "stationLinkedId" -> "20", "stationLinkedType" -> 7), link)
    val network = Json.toJson(QualitometerNetworkLink(10, 2, Some(new DateTime(2026, 1, 2, 8, 0))))
    // startDate is written as a string that DateTime.parse reads back to the same instant.
    assertEquals(new DateTime(2026, 1, 2, 8, 0).getMillis, DateTime.parse((network \ "startDate").as[String]).getMillis)
  }
}

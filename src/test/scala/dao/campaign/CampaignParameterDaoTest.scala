/*
 * Runs CampaignParameterDao through create, read, update and delete for campaign 4. A row for
 * campaign 5 must be left alone by every call on campaign 4.
 */
package dao.campaign

import dao.DaoTest
import dao.campaign.itf.CampaignParameterDao
import model.CampaignParameter
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.Json

class CampaignParameterDaoTest extends DaoTest {

  /**
   * Builds a parameter the way a request would: it reads campaign code, parameter code and input
   * from JSON, then converts them with toCampaignParameter. frequence is fixed to M.
   */
  private def parameter(code: String, unit: String) = {
    val json = Json.obj("campaignId" -> 4, "parameterCode" -> code, "campaignParameter" -> Json.obj("unitCode" -> unit, "frequence" -> "M"))
    val (campaignId, parameterCode, input) = json.as(CampaignParameter.campaignParameterInputRead)
    CampaignParameter.toCampaignParameter(campaignId, parameterCode, input)
  }

  @Test def manageTheParametersOfACampaign(): Unit = {
    val parameters = dao[CampaignParameterDao]
    val nitrates = parameter("1340", "mg/L")
    assertEquals(1, parameters.create(nitrates))
    assertEquals(1, parameters.create(parameter("1301", "C")))
    assertEquals(1, parameters.create(parameter("1301", "C").copy(campaignId = 5)))
    assertEquals(Set("1340", "1301"), parameters.getCampaignParameters(4).map(_.parameterCode).toSet)
    assertEquals(Some(nitrates), parameters.getCampaignParameter(4, "1340"))
    assertEquals(None, parameters.getCampaignParameter(4, "9999"))

    // The update sets frequence to None and fills placeCode, so a read-back equal to changed shows
    // that every column is written, nulls included.
    val changed = nitrates.copy(unitCode = Some("ug/L"), placeCode = Some("L1"), frequence = None)
    assertEquals(1, parameters.update(changed))
    assertEquals(Some(changed), parameters.getCampaignParameter(4, "1340"))
    assertEquals(0, parameters.update(changed.copy(parameterCode = "9999")))

    assertEquals(1, parameters.delete(4, "1340"))
    assertEquals(Seq("1301"), parameters.getCampaignParameters(4).map(_.parameterCode))
    // deleteAll returns 1 here because only 1301 is left for campaign 4.
    assertEquals(1, parameters.deleteAll(4))
    assertEquals(Seq(), parameters.getCampaignParameters(4))
    assertEquals(1, parameters.getCampaignParameters(5).size)
  }
}

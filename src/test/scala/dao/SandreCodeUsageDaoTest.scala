/*
 * Inserts two usage rows and checks that findByLibelle matches on code_usage_eau, giving Some for
 * a present code and None for an absent one.
 */
package dao

import model.SandreCodeUsage
import org.junit.Assert._
import org.junit.Test

class SandreCodeUsageDaoTest extends DaoTest {

  @Test def findByLibelleLooksUpTheUsageCode(): Unit = {
    row("codes_sandre_usages_reprise", "code_usage_eau" -> "AEP", "code_sandre" -> 1)
    row("codes_sandre_usages_reprise", "code_usage_eau" -> "IRR", "code_sandre" -> 2)
    assertEquals(Some(SandreCodeUsage("IRR", 2)), dao[SandreCodeUsageDao].findByLibelle("IRR"))
    assertEquals(None, dao[SandreCodeUsageDao].findByLibelle("none"))
  }
}

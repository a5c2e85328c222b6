/*
 * Finds at most one SandreCodeUsage for a string; Guice defaults to AnormSandreCodeUsageDao.
 */
package dao

import com.google.inject.ImplementedBy
import model.SandreCodeUsage

@ImplementedBy(classOf[AnormSandreCodeUsageDao])
trait SandreCodeUsageDao {
  def findByLibelle(usageCode: String): Option[SandreCodeUsage]
}

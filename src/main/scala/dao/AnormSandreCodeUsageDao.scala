/*
 * Looks up one row of codes_sandre_usages_reprise by its code_usage_eau column and parses it into
 * a SandreCodeUsage.
 */
package dao

import anorm._
import javax.inject.Inject
import model.SandreCodeUsage
import play.api.db.Database
import util.AbstractDao

class AnormSandreCodeUsageDao @Inject()(database: Database) extends SandreCodeUsageDao {

  /**
   * singleOpt yields None when no row matches and fails when several do.
   */
  def findByLibelle(usageCode: String): Option[SandreCodeUsage] = database.withConnection { implicit c =>
    SQL(AbstractDao.findBy("codes_sandre_usages_reprise", "code_usage_eau"))
      .on(Symbol("code_usage_eau") -> usageCode)
      .as(SandreCodeUsage.parser.singleOpt)
  }

}

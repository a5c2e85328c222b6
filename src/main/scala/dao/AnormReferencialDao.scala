/*
 * Reads, for one contributor type, which contributor is currently attached to each piezometer,
 * pluviometer, qualitometer and hydrometric station, and returns station code and contributor code
 * pairs. Every query keeps, per station, only the link rows with the latest datedebut among
 * non-null contributors of the requested type, and drops stations that have no such contributor.
 * For piezometers and qualitometers, the public method first reads the configured operator type
 * from parametres. When the requested type matches it, that method switches to a query that falls
 * back to the contributor of an installation linked through lien_stations. Each public method
 * opens its own connection and passes it implicitly to the private query helpers, which must run
 * inside it.
 */
package dao

import java.sql.Connection

import anorm.{SqlParser, SqlStringInterpolation}
import domain.referencial.StationContributorLink
import javax.inject.Inject
import play.api.db.Database

/**
 * The Database is taken implicitly, but every method still uses it explicitly through
 * withConnection, so no connection is held beyond a single call.
 */
class AnormReferencialDao @Inject()(implicit database: Database) extends ReferencialDao {

  /**
   * Builds the result in three steps. First, lien_piezometre_installation pairs piezometers with
   * installations from lien_stations rows in either direction (type 3 to 7, or 7 to 3), and union
   * distinct removes pairs found both ways. Next, the two contributor CTEs keep the latest-dated
   * row per piezometer and per installation. Finally, the select prefers the piezometer's own
   * contributor and falls back to the installation's through coalesce. A piezometer with no own
   * contributor, linked to two installations that both have contributors, yields two rows. With
   * its own contributor, it yields that contributor once per linked installation.
   */
  private def getSpecificPiezoContributors(contributorType: Int)(implicit c: Connection): Seq[StationContributorLink] = SQL"""
            with lien_piezometre_installation as (select p.codepiezometre, i.codeinstallation
                                                  from lien_stations ls
                                                           left join piezometres p on ls.idstation = p.codebss
                                                           left join aep_installations i on ls.idstationliee = i.identifiant
                                                  where ls.typestation = 3
                                                    and ls.typestationliee = 7
                                                  union
                                                  distinct
                                                  select p.codepiezometre, i.codeinstallation
                                                  from lien_stations ls
                                                           left join piezometres p on ls.idstationliee = p.codebss
                                                           left join aep_installations i on ls.idstation = i.identifiant
                                                  where ls.typestation = 7
                                                    and ls.typestationliee = 3),
                 lien_piezometre_intervenants as (select codepiezometre, codeintervenant
                                                  from lien_piezo_intervenants
                                                  where codeintervenant notnull
                                                    and typeintervenant = $contributorType
                                                    and (codepiezometre, datedebut) in
                                                        (select codepiezometre, max(datedebut)
                                                         from lien_piezo_intervenants
                                                         where codeintervenant notnull
                                                           and typeintervenant = $contributorType
                                                         group by codepiezometre)),
                 lien_inst_intervenants as (select codeinstallation, codeintervenant
                                            from lien_installations_intervenants
                                            where codeintervenant notnull
                                              and typeintervenant = $contributorType
                                              and (codeinstallation, datedebut) in
                                                  (select codeinstallation, max(datedebut)
                                                   from lien_installations_intervenants
                                                   where codeintervenant notnull
                                                     and typeintervenant = $contributorType
                                                   group by codeinstallation))
            select p.codepiezometre as codestation, coalesce(lpi.codeintervenant, lii.codeintervenant)::int as codeintervenant
            from piezometres p
                     left join lien_piezometre_intervenants lpi on p.codepiezometre = lpi.codepiezometre
                     left join lien_piezometre_installation li on p.codepiezometre = li.codepiezometre
                     left join lien_inst_intervenants lii on lii.codeinstallation = li.codeinstallation
            where (lii.codeintervenant notnull
                or lpi.codeintervenant notnull)
        """.as(StationContributorLink.parser.*)

  /**
   * Keeps, for each piezometer, only the lien_piezo_intervenants rows whose datedebut equals that
   * piezometer's latest datedebut for this type. If two contributors share that latest date, both
   * are returned for the same station. The left join followed by the notnull filter acts as an
   * inner join, so piezometers without a contributor of this type are absent. Anorm binds the
   * interpolated $contributorType as a statement parameter rather than pasting it into the SQL
   * text.
   */
  private def getPiezoContributors(contributorType: Int)(implicit c: Connection): Seq[StationContributorLink] = SQL"""
            with lien_piezometre_intervenants as (select codepiezometre, codeintervenant
                                                  from lien_piezo_intervenants
                                                  where codeintervenant notnull
                                                    and typeintervenant = $contributorType
                                                    and (codepiezometre, datedebut) in
                                                        (select codepiezometre, max(datedebut)
                                                         from lien_piezo_intervenants
                                                         where codeintervenant notnull
                                                           and typeintervenant = $contributorType
                                                         group by codepiezometre))
            select p.codepiezometre as codestation, lpi.codeintervenant as codeintervenant
            from piezometres p
                     left join lien_piezometre_intervenants lpi on p.codepiezometre = lpi.codepiezometre
            where lpi.codeintervenant notnull
        """.as(StationContributorLink.parser.*)

  /**
   * Runs the operator-type lookup and the chosen query on one connection. The lookup uses single,
   * so it throws when parametres has no contributorTypeOperator row or more than one. The cast to
   * int fails on a non-numeric valeur. In either case no list is returned.
   */
  override def getPiezometerContributors(contributorType: Int): Seq[StationContributorLink] = database.withConnection { implicit c =>
    // The operator contributor type also takes contributors of linked installations into account
    val operatorType: Int = SQL"select valeur::int as value from parametres where identifiant = 'contributorTypeOperator'".as(SqlParser.scalar[Int].single)
    // Example: with contributorTypeOperator set to 5, a call with 5 also takes installation
    // contributors, while a call with 2 reads only direct piezometer links.
    if (contributorType == operatorType)
      getSpecificPiezoContributors(contributorType)
    else
      getPiezoContributors(contributorType)
  }

  /**
   * Pluviometers have no installation fallback and no operator lookup. Each pluviometer gets the
   * contributor from its latest-dated lien_pluvio_intervenants row of this type, and a tie on
   * datedebut gives several rows. Pluviometers without such a row are left out.
   */
  override def getPluviometerContributors(contributorType: Int): Seq[StationContributorLink] = database.withConnection { implicit c =>
    SQL"""
            with lien_pluviometre_intervenants as (select codepluviometre, codeintervenant
                                                   from lien_pluvio_intervenants
                                                   where codeintervenant notnull
                                                     and typeintervenant = $contributorType
                                                     and (codepluviometre, datedebut) in
                                                         (select codepluviometre, max(datedebut)
                                                          from lien_pluvio_intervenants
                                                          where codeintervenant notnull
                                                            and typeintervenant = $contributorType
                                                          group by codepluviometre))
            select p.codepluviometre as codestation, lpi.codeintervenant as codeintervenant
            from pluviometres p
                     left join lien_pluviometre_intervenants lpi on p.codepluviometre = lpi.codepluviometre
            where lpi.codeintervenant notnull
        """.as(StationContributorLink.parser.*)
  }

  /**
   * Has the same three-step shape as the piezometer variant, with qualitometres and
   * lien_qualito_intervenants in place of piezometres and lien_piezo_intervenants. Installations
   * are still matched through lien_stations on codebss, and the coalesce prefers the direct
   * qualitometer contributor over the installation's. A lien_stations row whose codebss matches no
   * qualitometer gives a null codequalitometre in the link CTE, so it never joins to a station.
   */
  private def getSpecificQualitoContributors(contributorType: Int)(implicit c: Connection): Seq[StationContributorLink] = SQL"""
            with lien_qualitometre_installation as (select q.codequalitometre, i.codeinstallation
                                                    from lien_stations ls
                                                             left join qualitometres q on ls.idstation = q.codebss
                                                             left join aep_installations i on ls.idstationliee = i.identifiant
                                                    where ls.typestation = 3
                                                      and ls.typestationliee = 7
                                                    union
                                                    distinct
                                                    select q.codequalitometre, i.codeinstallation
                                                    from lien_stations ls
                                                             left join qualitometres q on ls.idstationliee = q.codebss
                                                             left join aep_installations i on ls.idstation = i.identifiant
                                                    where ls.typestation = 7
                                                      and ls.typestationliee = 3),
                 lien_qualitometre_intervenants as (select codequalitometre, codeintervenant
                                                    from lien_qualito_intervenants
                                                    where codeintervenant notnull
                                                      and typeintervenant = $contributorType
                                                      and (codequalitometre, datedebut) in
                                                          (select codequalitometre, max(datedebut)
                                                           from lien_qualito_intervenants
                                                           where codeintervenant notnull
                                                             and typeintervenant = $contributorType
                                                           group by codequalitometre)),
                 lien_inst_intervenants as (select codeinstallation, codeintervenant
                                            from lien_installations_intervenants
                                            where codeintervenant notnull
                                              and typeintervenant = $contributorType
                                              and (codeinstallation, datedebut) in
                                                  (select codeinstallation, max(datedebut)
                                                   from lien_installations_intervenants
                                                   where codeintervenant notnull
                                                     and typeintervenant = $contributorType
                                                   group by codeinstallation))
            select q.codequalitometre as codestation, coalesce(lqi.codeintervenant, lii.codeintervenant)::int as codeintervenant
            from qualitometres q
                     left join lien_qualitometre_intervenants lqi on q.codequalitometre = lqi.codequalitometre
                     left join lien_qualitometre_installation qi on q.codequalitometre = qi.codequalitometre
                     left join lien_inst_intervenants lii on lii.codeinstallation = qi.codeinstallation
            where (lii.codeintervenant notnull
                or lqi.codeintervenant notnull)
        """.as(StationContributorLink.parser.*)

  /**
   * Reads direct links only: the latest-dated lien_qualito_intervenants row per qualitometer for
   * this type, with the contributor cast to int. The notnull filter drops stations without such a
   * row.
   */
  private def getQualitoContributors(contributorType: Int)(implicit c: Connection): Seq[StationContributorLink] = SQL"""
            with lien_qualitometre_intervenants as (select codequalitometre, codeintervenant
                                                    from lien_qualito_intervenants
                                                    where codeintervenant notnull
                                                      and typeintervenant = $contributorType
                                                      and (codequalitometre, datedebut) in
                                                          (select codequalitometre, max(datedebut)
                                                           from lien_qualito_intervenants
                                                           where codeintervenant notnull
                                                             and typeintervenant = $contributorType
                                                           group by codequalitometre))
            select q.codequalitometre as codestation, lqi.codeintervenant::int as codeintervenant
            from qualitometres q
                     left join lien_qualitometre_intervenants lqi on q.codequalitometre = lqi.codequalitometre
            where lqi.codeintervenant notnull
        """.as(StationContributorLink.parser.*)

  /**
   * Mirrors getPiezometerContributors. The operator type is read again on every call and fails the
   * same way when the parameter row is missing or duplicated. Only an exact match selects the
   * installation-aware query.
   */
  override def getQualitometerContributors(contributorType: Int): Seq[StationContributorLink] = database.withConnection { implicit c =>
    val operatorType: Int = SQL"select valeur::int as value from parametres where identifiant = 'contributorTypeOperator'".as(SqlParser.scalar[Int].single)
    if (contributorType == operatorType)
      getSpecificQualitoContributors(contributorType)
    else
      getQualitoContributors(contributorType)
  }

  /**
   * Hydrometric stations are keyed by codestation in both stations_hydro and
   * lien_hydro_intervenants. Only direct links are read, and there is no operator check. The
   * latest datedebut per station wins, so a station whose only rows for this type have null
   * contributors is absent.
   */
  override def getHydrometerContributors(contributorType: Int): Seq[StationContributorLink] = database.withConnection { implicit c =>
    SQL"""
            with lien_hydrometre_intervenants as (select codestation, codeintervenant
                                                  from lien_hydro_intervenants
                                                  where codeintervenant notnull
                                                    and typeintervenant = $contributorType
                                                    and (codestation, datedebut) in
                                                        (select codestation, max(datedebut)
                                                         from lien_hydro_intervenants
                                                         where codeintervenant notnull
                                                           and typeintervenant = $contributorType
                                                         group by codestation))
            select h.codestation as codestation, lhi.codeintervenant::int as codeintervenant
            from stations_hydro h
                     left join lien_hydrometre_intervenants lhi on h.codestation = lhi.codestation
            where lhi.codeintervenant notnull
        """.as(StationContributorLink.parser.*)
  }

}

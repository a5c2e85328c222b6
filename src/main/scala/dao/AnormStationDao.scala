/*
 * Reads stations of four kinds (quality, piezometry, rainfall and hydrometry) from their own
 * tables and merges them with SQL UNION into one list of Station rows, each tagged with a category
 * string. getAll returns every station with its coordinates set to 0. getByWatershed first loads
 * one watershed's KML polygon, then keeps only stations whose x/y point falls inside it. Both
 * methods borrow a connection from the injected Play Database for the length of the call.
 */
package dao

import anorm.SqlParser.scalar
import anorm._
import javax.inject.Inject
import model.Station
import play.api.db.Database

class AnormStationDao @Inject()(implicit database: Database) extends StationDao {

  override def getAll(): Seq[Station] = {

    database.withConnection { implicit c =>
      // Plain union drops duplicate rows. Rain gauges expose identifiant and hydrometric stations
      // expose codehydro under the codebss alias, so Station.parser reads one column shape from
      // every branch.
      SQL"""
            select 'qualite' as categorie, codebss , nom ,0 as X, 0 as Y  from  qualitometres
            union
            select 'piezometrie' as categorie, codebss , nom  ,0 as X, 0 as Y  from piezometres
            union
            select 'pluviometrie' as categorie, identifiant as codebss , nom  ,0 as X, 0 as Y  from pluviometres
            union
            select 'hydrometrie' as categorie, codehydro  as codebss , nom ,0 as X, 0 as Y  from stations_hydro
      """.as(Station.parser.*)
    }
  }

  override def getByWatershed(id: String): Seq[Station] = {
    database.withConnection { implicit c =>
      val kml: String =
        // Anorm binds $id as a parameter. single throws when the code matches no row or more than
        // one, so in that case the station query never runs.
        SQL""" SELECT sW.kml_polygon FROM sieau_watershed sW WHERE sW.code = $id""".as(scalar[String].single)
      // Each station's x/y point is given SRID 4326 so it can be tested against the KML geometry;
      // the same polygon string is bound once for each of the four branches.
      SQL"""  select 'qualite' as categorie, codebss , nom ,x,y from  qualitometres
            where   ST_Intersects(
                ST_GeomFromKML($kml ),
            ST_SetSRID(
                ST_MakePoint(qualitometres.x , qualitometres.y ), 4326)
            ) = TRUE
            union   select 'piezometrie' as categorie, codebss , nom  ,x,y from piezometres
              where   ST_Intersects(
                ST_GeomFromKML($kml ),
            ST_SetSRID(
                ST_MakePoint(piezometres.x, piezometres.y), 4326)
            ) = TRUE
            union
            select 'pluviometrie' as categorie, identifiant as codebss , nom  ,x,y from pluviometres
              where   ST_Intersects(
                ST_GeomFromKML($kml ),
            ST_SetSRID(
                ST_MakePoint(pluviometres.x, pluviometres.y), 4326)
            ) = TRUE
            union
            select 'hydrometrie' as categorie, codehydro  as codebss , nom  ,x,y from stations_hydro
              where   ST_Intersects(
                ST_GeomFromKML($kml ),
            ST_SetSRID(
                ST_MakePoint(stations_hydro.x, stations_hydro.y), 4326)
            ) = TRUE
            """.as(Station.parser.*)
    }
  }
}

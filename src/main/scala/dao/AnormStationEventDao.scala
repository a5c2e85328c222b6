/*
 * Lists stations that have an open event of type 'S'. Quality stations are joined with
 * evenements_qualito and piezometers with evenements, and the two sets are unioned into
 * StationEvent rows. The literal type column tells them apart: 3 for quality stations and 1 for
 * piezometers. getMonitoredByUser adds a join on utilisateurs_stations so that only stations
 * linked to the given login remain.
 */
package dao

import javax.inject.Inject

import anorm._
import model.StationEvent
import play.api.db.Database

class AnormStationEventDao @Inject() (implicit database: Database) extends StationEventDao {

  override def getAllMonitored(): Seq[StationEvent] = {

    database.withConnection { implicit c =>
      // An event counts as open while datecloture is null. A station with several open events
      // yields one row per event, because the event columns are part of each row.
      SQL"""
        SELECT
               q.codequalitometre as id, q.codebss, q.codecommune, q.designation, q.nom, q.datecreation, q.datefermeture, q.x, q.y, q.typeprojection, q.altitude, 3 as type,
               e.numero, e.dateevenement, e.heureevenement, e.commentaires, e.solution, e.probleme
        FROM qualitometres q, evenements_qualito e WHERE
            q.codequalitometre = e.codequalitometre AND e.type='S' AND e.datecloture IS NULL
        UNION
        SELECT
               q.codepiezometre as id, q.codebss, q.codecommune, q.designation, q.nom, q.datecreation, q.datefermeture, q.x, q.y, q.typeprojection, q.altitude, 1 as type,
               e.numero, e.dateevenement, e.heureevenement, e.commentaires, e.solution, e.probleme
        FROM piezometres q, evenements e WHERE
            q.codepiezometre = e.codepiezometre AND e.type='S' AND e.datecloture IS NULL;""".as(StationEvent.parser.*)
    }
  }

  override def getMonitoredByUser(login: String): Seq[StationEvent] = {

    database.withConnection { implicit c =>
      // utilisateurs_stations holds the station id as text, so to_number converts it for
      // comparison with the station code. The typestation filter (QUALITO or PIEZO) stops an id of
      // one kind from matching a station of the other kind, and the login is bound once per
      // branch.
      SQL"""
        SELECT
          q.codequalitometre as id, q.codebss, q.codecommune, q.designation, q.nom, q.datecreation, q.datefermeture, q.x, q.y, q.typeprojection, q.altitude, 3 as type,
          e.numero, e.dateevenement, e.heureevenement, e.commentaires, e.solution, e.probleme
        FROM
          qualitometres q, evenements_qualito e, utilisateurs_stations u
        WHERE
          q.codequalitometre = e.codequalitometre AND e.type='S' AND e.datecloture IS NULL AND to_number(u.identifiant, '9999999999999.9')=q.codequalitometre AND u.typestation='QUALITO' AND u.login=$login
        UNION
        SELECT
          q.codepiezometre as id, q.codebss, q.codecommune, q.designation, q.nom, q.datecreation, q.datefermeture, q.x, q.y, q.typeprojection, q.altitude, 1 as type,
          e.numero, e.dateevenement, e.heureevenement, e.commentaires, e.solution, e.probleme
        FROM
          piezometres q, evenements e, utilisateurs_stations u
        WHERE
          q.codepiezometre = e.codepiezometre AND e.type='S' AND e.datecloture IS NULL  AND to_number(u.identifiant, '9999999999999.9')=q.codepiezometre AND u.typestation='PIEZO' AND u.login=$login""".as(StationEvent.parser.*)
    }
  }
}

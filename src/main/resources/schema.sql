-- The tables and columns that the DAOs read and write, in their plainest form.
create extension if not exists postgis;

create table qualitometres (codequalitometre integer, codebss text, nom text, codecommune text, designation text,
                            datecreation timestamp, datefermeture timestamp, x double precision, y double precision,
                            typeprojection double precision, altitude double precision);
create table piezometres (codepiezometre integer, codebss text, nom text, codecommune text, designation text,
                          datecreation timestamp, datefermeture timestamp, x double precision, y double precision,
                          typeprojection double precision, altitude double precision, nbvisitesprevisionnelles integer);
create table pluviometres (codepluviometre integer, identifiant text, nom text, x double precision, y double precision);
create table stations_hydro (codestation integer, codehydro text, nom text, x double precision, y double precision);
create table aep_installations (codeinstallation integer, identifiant text);
create table lien_stations (idstation text, typestation integer, idstationliee text, typestationliee integer);

create table lien_piezo_intervenants (codepiezometre integer, codeintervenant integer, typeintervenant integer, datedebut timestamp);
create table lien_pluvio_intervenants (codepluviometre integer, codeintervenant integer, typeintervenant integer, datedebut timestamp);
create table lien_qualito_intervenants (codequalitometre integer, codeintervenant integer, typeintervenant integer, datedebut timestamp);
create table lien_hydro_intervenants (codestation integer, codeintervenant integer, typeintervenant integer, datedebut timestamp);
create table lien_installations_intervenants (codeinstallation integer, codeintervenant integer, typeintervenant integer, datedebut timestamp);

create table parametres (identifiant text, valeur text);
create table sieau_watershed (code text, kml_polygon text);

create table evenements (codepiezometre integer, numero integer, type text, dateevenement timestamp, heureevenement timestamp,
                         commentaires text, solution text, probleme text, datecloture timestamp, codecampagne integer);
create table evenements_qualito (codequalitometre integer, numero integer, type text, dateevenement timestamp, heureevenement timestamp,
                                 commentaires text, solution text, probleme text, datecloture timestamp);
create table utilisateurs_stations (login text, typestation text, identifiant text);

create table codes_sandre (champ text, code integer, mnemonique text);
create table codes_sandre_usages_reprise (code_usage_eau text, code_sandre integer);

create table campagnes (codecampagne integer, typedemande text, contextecodification text, libelle text,
                        datedebutapplication text, datefinapplication text, referencemarche text, commentaire text,
                        codeintervenant text, nomcontact text, codeprestataire text, codepayeur text, codesupport text,
                        codelisteparametres text, typecampagne integer, bancarisationautorise text, codecontact integer,
                        loginmaj text, statut integer, datemaj timestamp, codegestionnaire integer);
-- A campaign lists a station once, so that insert fails, and rolls back, on a repeated one.
create table campagnes_sites (codecampagne integer, codesite integer, ordrepassage double precision, datepassage timestamp,
                              acces text, telcontact text, afaire text, primary key (codecampagne, codesite));
create table campagnes_parametres (codecampagne integer, codeparametre text, codeunite text, codelieu text,
                                   codefraction text, codesupport text, frequence text);

create table iaeau_apprentissages (typestation integer, codestation integer, typemodele text, apprentissage text);

#!/usr/bin/env bash
# Run as root: installs PostgreSQL 15 with PostGIS 3 when missing, starts it, and makes the database
# of the tests and the example anew (user and database "backend", password "backend") with schema.sql.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! dpkg -s postgresql-15-postgis-3 >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql-15-postgis-3
fi
pg_lsclusters -h | grep -q '^15 \+main' || pg_createcluster 15 main
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
until pg_isready -q; do sleep 1; done

as_postgres() { runuser -u postgres -- "$@"; }
as_postgres env PGOPTIONS="-c client_min_messages=warning" psql -q -v ON_ERROR_STOP=1 <<'SQL'
drop database if exists backend;
drop role if exists backend;
create role backend login password 'backend';
create database backend owner backend;
\connect backend
create extension postgis;
SQL
PGPASSWORD=backend PGOPTIONS="-c client_min_messages=warning" psql -q -v ON_ERROR_STOP=1 -h localhost -U backend -d backend -f src/main/resources/schema.sql

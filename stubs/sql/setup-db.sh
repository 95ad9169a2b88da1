#!/bin/bash
# Prepares the local PostgreSQL 15 cluster that stands in for the Oscar server: starts it, creates the login
# role "SYSDBA" and the database "SYSTEM", and loads the INFO_SCHEM catalog script beside this file.
set -e
here=$(cd "$(dirname "$0")" && pwd)
password=${OSCAR_SYSDBA_PASSWORD:-szoscar55}
if ! pg_lsclusters -h | grep -q '^15 *main .*online'; then
  pg_lsclusters -h | grep -q '^15 *main ' || pg_createcluster 15 main
  pg_ctlcluster 15 main start
fi
as_postgres() { if [ "$(id -un)" = postgres ]; then "$@"; else su postgres -c "$(printf '%q ' "$@")"; fi; }
as_postgres psql -qtA -c "SELECT 1 FROM pg_roles WHERE rolname = 'SYSDBA'" | grep -q 1 ||
  as_postgres psql -q -c "CREATE ROLE \"SYSDBA\" LOGIN SUPERUSER PASSWORD '$password'"
as_postgres psql -qtA -c "SELECT 1 FROM pg_database WHERE datname = 'SYSTEM'" | grep -q 1 ||
  as_postgres psql -q -c "CREATE DATABASE \"SYSTEM\" OWNER \"SYSDBA\""
if [ -f "$here/info_schem.sql" ]; then
  PGPASSWORD=$password psql -q -h localhost -U SYSDBA -d SYSTEM -v ON_ERROR_STOP=1 -f "$here/info_schem.sql"
fi

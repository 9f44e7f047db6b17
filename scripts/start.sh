#!/usr/bin/env bash
# Start command: builds if needed, starts the backend stand-in and the app in its host here
# (Robolectric) from its launcher; prints each screen reached with its visible texts and saves
# screenshots as target/start-<Screen>.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  | grep -E '^(==|   screenshot)' || { echo "start failed: see target/surefire-reports" >&2; exit 1; }

#!/usr/bin/env bash
# Starts the app: runs the stand-in server (stubs/server.py) on this machine, opens the home
# screen under Robolectric (src/test/java/io/pribevex/app/AppLauncher.java) with app.endpoint
# pointing at the server, prints the sections and rows it shows, and stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
port=8765
data=$(mktemp -d)
cp -r stubs/data/. "$data"
# The venue's events are dated 2026-12-15: they are moved to today, so that "Today's Events" lists them.
sed -i "s/2026-12-15/$(date +%F)/g" "$data/mccv4/events.json"
python3 stubs/server.py --port "$port" --data "$data" > /dev/null 2>&1 &
server=$!
trap 'kill $server; rm -rf "$data"' EXIT
until (exec 3<> "/dev/tcp/127.0.0.1/$port") 2> /dev/null; do sleep 0.2; done
mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dapp.endpoint="http://127.0.0.1:$port"

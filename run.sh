#!/usr/bin/env bash
# Builds the game, starts the stand-in server (stubs/standin) and starts the game from its JAD in
# MicroEmulator's window at 360x640, under Xvfb when there is no display. The game's HTTP goes
# through the JVM's proxy setting to the stand-in. Arguments replace the device arguments.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
ME=~/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar
DEVICE=(--resizableDevice 360 640)
[ $# -gt 0 ] && DEVICE=("$@")
PORT=${STANDIN_PORT:-8123}
java -cp target/classes standin.StandInServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
CMD=(java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$ME:target/game-host.jar" org.microemu.app.Main "${DEVICE[@]}" target/game.jad)
if [ -z "${DISPLAY:-}" ]; then
	xvfb-run -a -s "-screen 0 800x800x24" "${CMD[@]}"
else
	"${CMD[@]}"
fi

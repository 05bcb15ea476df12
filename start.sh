#!/usr/bin/env bash
# Builds the app and starts it in MicroEmulator's window, with the game server stand-in of stubs/
# running on PORT (8089 unless given) as the app's HTTP proxy. The stand-in stops with the window.
set -euo pipefail
cd "$(dirname "$0")"
port=${1:-8089}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/GameServer.java "$port" &
server=$!
trap 'kill $server' EXIT
until (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "target/classes:$(cat target/classpath.txt)" \
	org.microemu.app.Main epoch.mobile.predict2win.Home

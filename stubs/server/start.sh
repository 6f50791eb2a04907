#!/bin/sh
# Starts stubs/server (stand-in of the school's backend) in the background on 127.0.0.1:443 (TLS) and :80.
# The first run makes its certificate (SAN api.example, portal.example, api.portal.example, app.example) and
# the trust store for the app's JVM with keytool, into stubs/server/run/ (git-ignored).
set -e
cd "$(dirname "$0")"
mkdir -p run
if [ ! -f run/trust.p12 ]; then
  rm -f run/server.p12
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext SAN=dns:api.example,dns:portal.example,dns:api.portal.example,dns:app.example \
    -keystore run/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -alias server -keystore run/server.p12 -storepass changeit -file run/server.cer 2>/dev/null
  keytool -importcert -noprompt -alias server -file run/server.cer -keystore run/trust.p12 -storetype PKCS12 \
    -storepass changeit 2>/dev/null
fi
if [ -f run/server.pid ] && kill -0 "$(cat run/server.pid)" 2>/dev/null; then
  echo "stubs/server already running (pid $(cat run/server.pid))"
  exit 0
fi
nohup java SchoolServer.java > run/server.out 2>&1 &
echo $! > run/server.pid
for i in $(seq 60); do
  if grep -q '^listening' run/server.out; then echo "stubs/server started (pid $(cat run/server.pid))"; exit 0; fi
  kill -0 "$(cat run/server.pid)" 2>/dev/null || break
  sleep 0.5
done
cat run/server.out
echo "stubs/server failed to start" >&2
exit 1

-- Prosody config of the XMPP server the app talks to (chat and pushed school notices).
-- Debian's prosody on 127.0.0.1:5327, no TLS, plain password log-in, accounts = the students.
-- Started and stopped by stubs/servers.sh from the project folder (paths below are taken from there).
pidfile = "prosody.pid" -- inside data_path
data_path = "target/prosody"
daemonize = false
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 5327 }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "register" }
modules_disabled = { "s2s"; "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true
min_seconds_between_registrations = 0
log = { info = "*console" }
VirtualHost "127.0.0.1"

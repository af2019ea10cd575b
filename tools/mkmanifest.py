#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml from the component classes in the tree plus the overrides below."""
import os, re, collections
ROOT = os.environ.get('ROOT', '/work/main')
SRC = [ROOT + '/src/main/java', ROOT + '/stubs']
PKG = 'com.apps.power.super.clean.security.master'
M = 'com.apps.power.clean.security.master'

ext, abstract, fq, text_of = {}, set(), {}, {}
for s in SRC:
    for d, _, fs in os.walk(s):
        for f in fs:
            if not f.endswith('.java') or re.search(r'\.\d\.java$', f):
                continue
            t = open(os.path.join(d, f), errors='replace').read()
            pm = re.search(r'^package ([\w.]+);', t, re.M)
            n = f[:-5]
            m = re.search(r'^(?:@\w+(?:\([^)]*\))?\s+)*(?:public\s+)?(abstract\s+)?(?:final\s+)?class\s+' + re.escape(n) + r'\b[^{]*?extends\s+([\w.]+)', t, re.M)
            if m and pm:
                ext[n] = m.group(2).split('.')[-1]
                fq[n] = pm.group(1) + '.' + n
                text_of[n] = t
                if m.group(1):
                    abstract.add(n)

FRAMEWORK = {'Activity': 'activity', 'AppCompatActivity': 'activity', 'FragmentActivity': 'activity',
             'Service': 'service', 'IntentService': 'service', 'AccessibilityService': 'service',
             'NotificationListenerService': 'service', 'JobService': 'service',
             'BroadcastReceiver': 'receiver', 'ContentProvider': 'provider'}


def kind(n):
    seen = set()
    while n in ext and n not in seen:
        seen.add(n)
        n = ext[n]
        if n in FRAMEWORK:
            return FRAMEWORK[n]
    return FRAMEWORK.get(n)


comps = collections.defaultdict(list)
for n in sorted(ext):
    k = kind(n)
    if not k or n in abstract or '$' in n:
        continue
    t = text_of[n]
    if k == 'receiver':
        # Receivers that the code builds itself are registered at run time, not in the manifest.
        if re.search(r'\b' + re.escape(n) + r'\s*\([^)]+\)\s*\{', t) and not re.search(r'\b' + re.escape(n) + r'\s*\(\s*\)\s*\{', t):
            continue
        if not re.search(r'^public\s', t, re.M):
            continue
    comps[k].append(fq[n])

LAUNCHER = 'com.bridazo.test.main.EnterActivity'
AUTHORITIES = {
    M + '.AutoBoosterUtils': '.setting',
    M + '.ContentManager': '.user_present_placement',
    M + '.NotificationOrganizerProvider': '.notification_organizer_bar',
    M + '.SpamCallProvider': '.callassistant',
    'net.vallara.ads.base.FrequencyCapProvider': '.ads.frequencycap',
    'net.vallara.autopilot.core.AutopilotProvider': '.autopilot',
    'net.vallara.AcbAdsProvider': '.acbads',
    'net.vallara.goldeneye.config.AcbAdConfigProvider': '.goldeneye.config',
    M + '.NotificationStore': '.notification_store',
    'com.tormerio.device.accessibility.service.AccessibilityProvider': '.accessibility',
}
PROCESS = {
    'com.tormerio.device.permanent.PermanentService': ':work',
    M + '.ContentManager': ':work',
}
FILTERS = {
    LAUNCHER: ['<action android:name="android.intent.action.MAIN" />',
               '<category android:name="android.intent.category.LAUNCHER" />'],
    'com.tormerio.device.clean.junk.JunkBroadcastReceiver': [
        '<action android:name="hs.app.session.SESSION_START" />', '<action android:name="hs.app.session.SESSION_END" />'],
    M + '.SessionStartReceiver': ['<action android:name="hs.app.session.SESSION_START" />'],
    # Launcher shortcuts that the app pins start these with ACTION_MAIN.
    'com.bridazo.test.module.onetapboost.OneTapBoostActivity': ['<action android:name="android.intent.action.MAIN" />'],
    'com.bridazo.test.module.gameboost.GameBoostPopActivity': ['<action android:name="android.intent.action.MAIN" />'],
}
SERVICE_EXTRA = {}


def block(tag, name, extra_attrs='', body=()):
    attrs = ' android:name="%s"' % name + extra_attrs
    if body:
        inner = ''.join('                %s\n' % b for b in body)
        return ('        <%s%s>\n            <intent-filter>\n%s            </intent-filter>\n        </%s>\n'
                % (tag, attrs, inner, tag))
    return '        <%s%s />\n' % (tag, attrs)


out = []
for n in comps['activity']:
    a = ''
    if n == LAUNCHER or n in FILTERS:
        a += ' android:exported="true"'
    out.append(block('activity', n, a, FILTERS.get(n, ())))
for n in comps['service']:
    a = ''
    if n in PROCESS:
        a += ' android:process="%s"' % PROCESS[n]
    if n.endswith('HSAccessibilityService'):
        a += ' android:exported="true" android:permission="android.permission.BIND_ACCESSIBILITY_SERVICE"'
        out.append('        <service android:name="%s"%s>\n            <intent-filter>\n'
                   '                <action android:name="android.accessibilityservice.AccessibilityService" />\n'
                   '            </intent-filter>\n            <meta-data android:name="android.accessibilityservice"'
                   ' android:resource="@xml/accessibility_service_config" />\n        </service>\n' % (n, a))
        continue
    if n.endswith('NotificationOrganizerService'):
        a += ' android:exported="true" android:permission="android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"'
        out.append(block('service', n, a, ['<action android:name="android.service.notification.NotificationListenerService" />']))
        continue
    out.append(block('service', n, a, FILTERS.get(n, ())))
for n in comps['receiver']:
    out.append(block('receiver', n, ' android:exported="false"', FILTERS.get(n, ())))
for n in comps['provider']:
    auth = AUTHORITIES.get(n)
    if not auth:
        continue
    a = ' android:authorities="%s%s" android:exported="false"' % (PKG, auth)
    if n in PROCESS:
        a += ' android:process="%s"' % PROCESS[n]
    out.append(block('provider', n, a))

PERMS = ['INTERNET', 'ACCESS_NETWORK_STATE', 'READ_PHONE_STATE', 'CALL_PHONE', 'READ_CONTACTS', 'READ_CALL_LOG',
         'GET_ACCOUNTS', 'CAMERA', 'READ_EXTERNAL_STORAGE', 'WRITE_EXTERNAL_STORAGE', 'KILL_BACKGROUND_PROCESSES',
         'PACKAGE_USAGE_STATS', 'SYSTEM_ALERT_WINDOW', 'FOREGROUND_SERVICE', 'RECEIVE_BOOT_COMPLETED', 'WAKE_LOCK',
         'VIBRATE', 'INSTALL_SHORTCUT', 'POST_NOTIFICATIONS', 'READ_SMS', 'ANSWER_PHONE_CALLS', 'USE_FINGERPRINT',
         'DISABLE_KEYGUARD', 'CLEAR_APP_CACHE', 'EXPAND_STATUS_BAR']
perm_lines = ''.join('    <uses-permission android:name="%s" />\n' % (
    ('com.android.launcher.permission.' if p == 'INSTALL_SHORTCUT' else 'android.permission.') + p) for p in PERMS)
manifest = '''<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android"
    package="%s">

    <uses-sdk android:minSdkVersion="16" android:targetSdkVersion="33" />

%s
    <application
        android:name="%s.MainApplication"
        android:icon="@mipmap/ic_launcher"
        android:label="@string/app_name"
        android:theme="@style/AppTheme">
%s    </application>
</manifest>
''' % (PKG, perm_lines, M, ''.join(out))
open(ROOT + '/src/main/AndroidManifest.xml', 'w').write(manifest)
print({k: len(v) for k, v in comps.items()})

/*
 * Drives the app under Robolectric as Unity and a person would: start builds the main activity
 * against an account server, and call turns one text command into a reflective method call, a tap,
 * typed text, a dialog or permission answer, a broadcast or a notification tap. After each
 * command, settle runs the main looper in rounds. Each round launches the activities and services
 * the code started, holds another app's screen for a later ok or back, and tears down finished
 * screens while handing their results to the screen that asked. The stack, requestCodes and
 * requesters are parallel lists that push and closeFinished keep in step. print reports what
 * changed since the last print, and close resets static state so the next start behaves like a
 * fresh process.
 */
package may.compgs.roa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays Unity's and Android's part under Robolectric: it builds UnityMainActivity, performs Unity's calls and a
 * person's taps, launches the activities and services the SDK starts, and runs the main looper until the work settles.
 * It holds no SDK logic.
 */
public class UnityHost {
    /**
     * Screens in launch order, top last; requestCodes and requesters hold, at the same index, that
     * screen's request code (-1 when none) and the activity awaiting its result (null for the main
     * screen).
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Activity> requesters = new ArrayList<>();
    /**
     * Intent-sender requests already paired with a launch, so the same request never lends its
     * code to a second intent.
     */
    private final List<ShadowActivity.IntentSenderRequest> senderRequests = new ArrayList<>();
    /**
     * Permission requests already answered; the shadow keeps returning its last request, so
     * without this list an answered prompt would show as asked again.
     */
    private final List<ShadowActivity.PermissionsRequest> answeredPermissions = new ArrayList<>();
    /**
     * Another app's screen started for a result and waiting for ok or back; outsideRequester is
     * the activity that receives its result.
     */
    private ShadowActivity.IntentForResult pendingOutside;
    private Activity outsideRequester;
    /**
     * One controller per service class, reused so a second start reaches the running instance.
     */
    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<Service>> services = new java.util.HashMap<>();
    /**
     * Start ids passed to onStartCommand, counted up from 1 across all services.
     */
    private int startId;

    static {
        // A Robolectric system property, set once when the class loads, ahead of any activity or
        // service this host builds.
        System.setProperty("robolectric.bindRealServices", "true");
    }
    /**
     * Cursors into UnityPlayer.sent and the Robolectric log: print shows only entries at or past
     * them, then moves them to the end.
     */
    private int printedMessages;
    private int printedLogs;
    public UnityMainActivity main;
    public AccountServer server;

    /** For tests: an account server of its own on a free port, the SDK's URL setting pointed at it. */
    public UnityHost start() {
        // Port 0 lets the system pick a free port; the base URL is read back from the started
        // server.
        server = AccountServer.start(0);
        RITAIPWRDPlatform.getInstance().URL = server.baseUrl();
        return start(server);
    }

    public UnityHost start(AccountServer server) {
        this.server = server;
        // Set before the main activity is built, so its code sees expansion-file downloads pointed
        // under the server's obb/ path.
        System.setProperty("obb.url", server.baseUrl() + "obb/");
        // The installed package carries a signing certificate, as on a device.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("3082010a0282010100c0ffee")};
        // push runs setup (create through resume), and settle then lets the work it started finish
        // before start returns.
        ActivityController<UnityMainActivity> c = Robolectric.buildActivity(UnityMainActivity.class);
        push(c, -1, null);
        main = c.get();
        settle();
        return this;
    }

    /** Closes the game's screens, stops the server and forgets the SDK's singletons, as a new process would. */
    public void close() throws Exception {
        // Torn down from the top, each screen paused, stopped and destroyed, as when leaving the
        // app screen by screen.
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            c.pause().stop().destroy();
        }
        for (org.robolectric.android.controller.ServiceController<Service> c : services.values()) c.destroy();
        // Runs what teardown posted to the main looper while the server still answers.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // Drops this run's messages so lastMessage and print start empty next time.
        UnityPlayer.sent.clear();
        // Each pair names a class and a static field that is set to null by reflection, so the
        // next access builds that state anew; a missing class or field throws.
        for (String[] f : new String[][] {{"com.zenriza.pwrd.sdk.RITAIPWRDPlatform", "mInstance"},
                {"com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute", "mInstance"}, {"com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo", "userInfo"},
                {"com.zenriza.pwrd.sdk.util.DotLabelHelper", "instance"}, {"com.brimemex.gamesdk.util.ResourceUtil", "instance"},
                {"com.facebook.AccessToken", "currentAccessToken"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The games singleton is built eagerly, so a new process has a fresh one.
        java.lang.reflect.Constructor<?> games = Class.forName("com.brimemex.gamesdk.GameSdk").getDeclaredConstructor();
        games.setAccessible(true);
        java.lang.reflect.Field gamesField = games.getDeclaringClass().getDeclaredField("ourInstance");
        gamesField.setAccessible(true);
        // Holds a fresh instance built through the private no-argument constructor rather than
        // null, because the class fills this field only once, at load.
        gamesField.set(null, games.newInstance());
    }

    /** The method name of the latest UnitySendMessage, or null. */
    public String lastMessage() {
        // Index 1 of each sent entry is the method name; indexes 0 and 2 are the object and
        // message, as print shows them.
        return UnityPlayer.sent.isEmpty() ? null : UnityPlayer.sent.get(UnityPlayer.sent.size() - 1)[1];
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("the game has closed");
        // Returns the activity, not its controller; throws once close or a finished main screen
        // has emptied the stack.
        return stack.get(stack.size() - 1).get();
    }

    /** One call: a public method of UnityMainActivity, Class.method for Unity's other classes, or a person's action. */
    public void call(String line) throws Exception {
        // Splits on runs of whitespace after trimming; a blank line yields one empty word and
        // returns without a settle.
        String[] w = line.trim().split("\\s+", -1);
        String verb = w[0];
        if (verb.isEmpty()) return;
        switch (verb) {
            case "click": clickView(w[1], w.length > 2 ? Integer.parseInt(w[2]) : -1); break;
            // Re-split with a limit of 3 so the text keeps its inner spaces: "type name Ann Lee"
            // sets "Ann Lee", and "type name" clears the field.
            case "type": ((TextView) find(w[1])).setText(line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : ""); break;
            case "dialog": dialogButton(w[1]); break;
            case "back": back(); break;
            // With a URI, the result data carries it; without one, the data is just the copied
            // request intent.
            case "ok": answerOutside(Activity.RESULT_OK, w.length > 1 ? w[1] : null); break;
            // A real sleep lets background threads progress; the settle after it covers the rest.
            case "wait": Thread.sleep(Long.parseLong(w[1])); break;
            case "js": js(w[1], java.util.Arrays.copyOfRange(w, 2, w.length)); break;
            case "obbfile": obbFile(); break;
            case "allow": case "deny": answerPermissions(verb.equals("allow")); break;
            case "c2dm": c2dm(w); break;
            case "notification": tapNotification(); break;
            case "shown": System.out.println("  " + w[1] + " shown: " + find(w[1]).isShown()); break;
            case "sms": ((TextView) find(w[1])).setText(server.sms(w[2])); break;
            // Any other verb is a method name, and the remaining words are its arguments as
            // strings.
            default: invoke(verb, java.util.Arrays.copyOfRange(w, 1, w.length));
        }
        // Each command ends with a settle, so the next one sees the screen after launches, results
        // and background work.
        settle();
    }

    private void invoke(String name, String[] args) throws Exception {
        Object target = main;
        Class<?> cls = UnityMainActivity.class;
        // A dotted name splits at the last dot: "server.stop" targets the account server, two
        // short class names map to their packages, and anything else is read as a fully qualified
        // class with a static method.
        if (name.contains(".")) {
            String simple = name.substring(0, name.lastIndexOf('.'));
            name = name.substring(name.lastIndexOf('.') + 1);
            cls = simple.equals("server") ? AccountServer.class
                    : Class.forName(simple.equals("FireBaseMessageManager") ? "com.drabezo.unity_fcm.FireBaseMessageManager"
                    : simple.equals("UnityDownloaderActivity") ? "com.drabezo.obb.UnityDownloaderActivity" : simple);
            // Static methods get a null target; UnityDownloaderActivity methods run on a new
            // instance from its public no-argument constructor, outside any lifecycle.
            target = simple.equals("server") ? server
                    : cls.getName().equals("com.drabezo.obb.UnityDownloaderActivity") ? cls.getConstructor().newInstance() : null;
        }
        for (Method m : cls.getMethods()) {
            // Uses the first public method with this name and argument count.
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Class<?> t = m.getParameterTypes()[i];
                // Only int and boolean parameters are parsed, and every other parameter gets the
                // raw word: "foo 3 true x" for (int, boolean, String) passes 3, true and "x".
                values[i] = t == int.class ? (Object) Integer.parseInt(args[i]) : t == boolean.class ? (Object) Boolean.parseBoolean(args[i]) : args[i];
            }
            Object r = m.invoke(target, values);
            // Settles before printing so the printed value follows the work the call started; call
            // settles once more afterwards.
            settle();
            if (m.getReturnType() != void.class) System.out.println("returned: " + r);
            return;
        }
        throw new IllegalArgumentException("no call " + name + " with " + args.length + " arguments");
    }

    /** Google Play put the main expansion file on the device with the install: Android/obb/PACKAGE/main.VERSIONCODE.PACKAGE.obb. */
    private void obbFile() throws Exception {
        String pkg = app().getPackageName();
        // With package p and versionCode 7, the file is Android/obb/p/main.7.p.obb under external
        // storage.
        java.io.File f = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main."
                + app().getPackageManager().getPackageInfo(pkg, 0).versionCode + "." + pkg + ".obb");
        f.getParentFile().mkdirs();
        // 1024 zero bytes: the file exists and has content, but holds no expansion data.
        java.nio.file.Files.write(f.toPath(), new byte[1024]);
    }

    /** The page shown calls a method of its JS bridge "app", as the WebView would (Robolectric's WebView runs no script). */
    public Object js(String name, String... args) throws Exception {
        // Searches only the top screen, depth first, skipping invisible subtrees.
        android.webkit.WebView web = webView(top().getWindow().getDecorView());
        if (web == null) throw new IllegalStateException("no page shown on " + top().getClass().getSimpleName());
        // The object the page registered under the name "app" through addJavascriptInterface.
        Object app = shadowOf(web).getJavascriptInterface("app");
        for (Method m : app.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            // Only int parameters are parsed, and others get the word as a string; unlike invoke,
            // nothing settles here, and call settles after the js verb.
            for (int i = 0; i < args.length; i++) values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
            Object r = m.invoke(app, values);
            if (m.getReturnType() != void.class) System.out.println("js returned: " + r);
            return r;
        }
        throw new IllegalArgumentException("no bridge method " + name + " with " + args.length + " arguments");
    }

    /** A person taps a Facebook sign-in button, and the session has expired by the time the SDK asks for the profile. */
    public void facebookSessionExpiresOnSignIn(String idName) throws Exception {
        // Runs main-looper tasks one at a time instead of idling, so it stops as soon as a token
        // is stored, before the profile request that follows.
        find(idName).performClick();
        while (com.facebook.AccessToken.getCurrentAccessToken() == null) shadowOf(Looper.getMainLooper()).runOneTask();
        // Changes the stored token's expiry Date in place to the epoch, so later checks read the
        // token as expired.
        java.lang.reflect.Field expires = com.facebook.AccessToken.class.getDeclaredField("expires");
        expires.setAccessible(true);
        ((java.util.Date) expires.get(com.facebook.AccessToken.getCurrentAccessToken())).setTime(0);
        settle();
    }

    private android.webkit.WebView webView(View v) {
        // Skips invisible views and everything under them, so a hidden page is never used.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        android.webkit.WebView found = null;
        // The first WebView in child order wins, and later siblings are not searched.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (found == null) found = webView(((ViewGroup) v).getChildAt(i));
        return found;
    }

    public View find(String idName) {
        // Looks the name up among the id resources of the app's package.
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so an id present both in a dialog and beneath it
        // resolves to the dialog's view.
        View v = d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
        if (v == null) v = top().getWindow().getDecorView().findViewById(id);
        // Views the SDK floats over the game in a window of their own (the ball and its menu).
        for (View w : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(top().getWindowManager())).getViews()) if (v == null) v = w.findViewById(id);
        // Views added straight to the window manager are the last place searched before giving up.
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        return v;
    }

    private void clickView(String idName, int row) {
        View v = find(idName);
        // A row on a plain view picks among visible views with the same id; a row on an
        // AdapterView clicks that list item; no row clicks the view itself.
        if (row >= 0 && !(v instanceof AdapterView)) {
            // The same button on each row of a list: the row-th of them on screen, counted from 0.
            List<View> same = new ArrayList<>();
            for (View x : allViews(top().getWindow().getDecorView())) if (x.getId() == v.getId() && x.isShown()) same.add(x);
            // When three rows each show a "buy" button, "click buy 2" taps the third; fewer
            // visible matches throw IndexOutOfBoundsException.
            same.get(row).performClick();
        } else if (row >= 0) {
            AdapterView<?> list = (AdapterView<?>) v;
            int first = list.getFirstVisiblePosition();
            // On-screen children are indexed from the first visible position, so row 5 with first
            // visible 3 is child 2.
            View child = list.getChildAt(row - first);
            // A row not on screen gets a fresh view from the adapter, so the click still carries
            // the row's position and id.
            if (child == null) child = list.getAdapter().getView(row, null, list);
            list.performItemClick(child, row, list.getAdapter().getItemId(row));
        } else {
            v.performClick();
        }
    }

    private static List<View> allViews(View v) {
        List<View> l = new ArrayList<>();
        // Pre-order: the root comes before its children.
        l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(allViews(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    private void dialogButton(String which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog has buttons to press.
        if (!(d instanceof AlertDialog) || !d.isShowing()) throw new IllegalStateException("no dialog shown");
        // ok maps to the positive button, cancel to the negative, and any other word to the
        // neutral.
        int b = which.equals("ok") ? DialogInterface.BUTTON_POSITIVE : which.equals("cancel") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        ((AlertDialog) d).getButton(b).performClick();
    }

    private void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Back goes first to a showing dialog, then cancels a waiting outside screen, and only
        // otherwise reaches the top screen as a key press.
        if (d != null && d.isShowing()) { d.onBackPressed(); return; }
        if (pendingOutside != null) { answerOutside(Activity.RESULT_CANCELED, null); return; }
        // Both down and up are sent, as a key press arrives on a device; handlers that act on key
        // up need the second.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Google's service delivers to the app, as on a device: the c2dm broadcast (RECEIVE, REGISTRATION) with key=value extras. */
    private void c2dm(String[] w) {
        // w[1] completes the action, so RECEIVE gives com.google.android.c2dm.intent.RECEIVE;
        // setPackage limits delivery to this app's receivers.
        Intent i = new Intent("com.google.android.c2dm.intent." + w[1]).setPackage(app().getPackageName());
        String key = null;
        for (int n = 2; n < w.length; n++) {
            int eq = w[n].indexOf('=');
            // A key=value word starts an extra, and a word without a leading key joins the
            // previous value with a space, undoing call's split: "title=Hi there" gives title "Hi
            // there". Words before the first key are dropped.
            if (eq > 0) i.putExtra(key = w[n].substring(0, eq), w[n].substring(eq + 1));
            else if (key != null) i.putExtra(key, i.getStringExtra(key) + " " + w[n]);
        }
        app().sendBroadcast(i);
    }

    /** The latest notification in the status bar, or null. */
    public android.service.notification.StatusBarNotification notification() {
        android.service.notification.StatusBarNotification[] all = notificationManager().getActiveNotifications();
        // Latest means the last entry of the active-notifications array.
        return all.length == 0 ? null : all[all.length - 1];
    }

    private android.app.NotificationManager notificationManager() {
        return (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** A person taps the latest notification: its intent is sent, and an auto-cancel one leaves the status bar. */
    private void tapNotification() throws Exception {
        android.service.notification.StatusBarNotification n = notification();
        if (n == null) throw new IllegalStateException("no notification");
        // Sends the PendingIntent; an activity it starts is launched by the settle that call runs
        // next.
        n.getNotification().contentIntent.send();
        if ((n.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) notificationManager().cancel(n.getTag(), n.getId());
    }

    /** A person answers a screen of another app (camera, gallery, sign-in, ...) that the SDK started for a result. */
    private void answerOutside(int code, String uri) {
        if (pendingOutside == null) throw new IllegalStateException("no outside screen waits");
        // The result data starts as a copy of the request intent, with the given URI set as its
        // data.
        Intent data = new Intent(pendingOutside.intent);
        if (uri != null) data.setData(Uri.parse(uri));
        int rc = pendingOutside.requestCode;
        // Cleared before the callback, so a request made from onActivityResult can become the next
        // waiting screen.
        pendingOutside = null;
        // Delivered to the activity that started the outside screen, which may no longer be on
        // top.
        shadowOf(outsideRequester).callOnActivityResult(rc, code, data);
    }

    private ShadowActivity.PermissionsRequest askedPermissions() {
        ShadowActivity.PermissionsRequest r = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
        // Null when nothing was asked or the latest request was already answered.
        return r == null || answeredPermissions.contains(r) ? null : r;
    }

    /** A person answers the system's permission prompt. */
    private void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest r = askedPermissions();
        if (r == null) throw new IllegalStateException("no permission asked");
        // Recorded before delivery, so print and the next allow or deny no longer see the request
        // as open.
        answeredPermissions.add(r);
        // The array starts as zeros, which is PERMISSION_GRANTED; allow keeps it and also grants
        // the permissions so later checks pass.
        int[] results = new int[r.requestedPermissions.length];
        if (allow) shadowOf(app()).grantPermissions(r.requestedPermissions);
        else java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        // Delivered to the current top screen.
        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    private void push(ActivityController<? extends Activity> c, int requestCode, Activity requester) {
        // Android's order: the old top pauses, setup creates and resumes the new one, and only
        // then does the old one stop.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        c.setup();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
        stack.add(c);
        // The three lists grow together, so index n describes the same screen in each.
        requestCodes.add(requestCode);
        requesters.add(requester);
    }

    @SuppressWarnings("unchecked")
    private boolean launchStarted() throws Exception {
        // Once the stack is empty, nothing is left to launch from.
        if (stack.isEmpty()) return false;
        boolean changed = false;
        List<Intent> started = new ArrayList<>();
        // Drains each activity started anywhere in the app, then the top screen's for-result
        // records, which carry the request codes.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) started.add(i);
        List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) forResult.add(r);
        Collections.reverse(started);
        for (Intent i : started) {
            int rc = -1;
            ShadowActivity.IntentForResult match = null;
            // Matched by object identity, so only the intent object the screen passed to
            // startActivityForResult takes its code; with several matches the last wins.
            for (ShadowActivity.IntentForResult r : forResult) if (r.intent == i) { rc = r.requestCode; match = r; }
            ShadowActivity.IntentSenderRequest sender = shadowOf(top()).getLastIntentSenderRequest();
            // Otherwise an unused intent-sender request on the top screen lends its code and
            // becomes the match; each one is used once.
            if (rc < 0 && sender != null && !senderRequests.contains(sender)) {
                senderRequests.add(sender);
                rc = sender.requestCode;
                match = new ShadowActivity.IntentForResult(i, rc);
            }
            ResolveInfo ri = app().getPackageManager().resolveActivity(i, 0);
            // The explicit component comes first, then what the package manager resolves for an
            // implicit intent; null when nothing resolves.
            String cls = i.getComponent() != null ? i.getComponent().getClassName() : ri != null && ri.activityInfo != null ? ri.activityInfo.name : null;
            Class<?> k = null;
            try { if (cls != null) k = Class.forName(cls); } catch (ClassNotFoundException e) { k = null; }
            // Permission prompts are left to allow and deny, which read the request from the
            // activity.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                continue;
            } else if (Intent.ACTION_MAIN.equals(i.getAction()) && (i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && stack.get(0).get().getClass() == k) {
                continue; // the launcher's intent of the running game brings its task to the front, as on a device
            } else if (k != null && Activity.class.isAssignableFrom(k) && !k.getName().startsWith("android.")) {
                // App activities run in-process, with the request code and the current top as the
                // screen to answer.
                push(Robolectric.buildActivity((Class<Activity>) k, i), rc, top());
            } else {
                // Framework and unresolved activities are only printed; with a request code, they
                // wait for ok or back.
                System.out.println("started outside: " + i + (rc >= 0 ? " for result " + rc : ""));
                if (match != null && rc >= 0) { pendingOutside = match; outsideRequester = top(); }
            }
            // Skipped intents leave changed as it was.
            changed = true;
        }
        for (Intent s; (s = shadowOf(app()).getNextStartedService()) != null; ) {
            Class<?> k = Class.forName(s.getComponent().getClassName());
            // A running service gets onStartCommand again; one that stopped itself is created anew.
            org.robolectric.android.controller.ServiceController<Service> c = services.get(k);
            if (c == null || shadowOf(c.get()).isStoppedBySelf()) services.put(k, c = Robolectric.buildService((Class<Service>) k, s).create());
            // Flags 0 and the next start id; the intent reaches the running instance or the new
            // one.
            c.withIntent(s).startCommand(0, ++startId);
            changed = true;
        }
        return changed;
    }

    private boolean closeFinished() {
        // Searches from the top down and closes at most one screen per call; settle calls again
        // for the rest.
        for (int n = stack.size() - 1; n >= 0; n--) {
            ActivityController<? extends Activity> c = stack.get(n);
            if (!c.get().isFinishing()) continue;
            // A device tears a finished screen down after the work already running, such as a purchase's consumption, and what it posted have ended.
            if (backgroundBusy() || !shadowOf(Looper.getMainLooper()).isIdle()) return false;
            // Removing index n from all three lists keeps them in step.
            int rc = requestCodes.remove(n);
            Activity requester = requesters.remove(n);
            stack.remove(n);
            // After removal, n equals the size only if the closed screen was the top.
            boolean wasTop = n == stack.size();
            c.pause();
            // The result is handed back before the screen below resumes, as onActivityResult
            // precedes onResume on a device.
            if (requester != null && rc >= 0) {
                ShadowActivity sa = shadowOf(c.get());
                shadowOf(requester).callOnActivityResult(rc, sa.getResultCode(), sa.getResultIntent());
            }
            // Restart before resume, because push stopped the screen below.
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            c.stop().destroy();
            return true;
        }
        return false;
    }

    /** Runs the main looper, launches what was started, until nothing changes for a while. */
    public void settle() {
        String last = "";
        int still = 0;
        // Up to 400 rounds of 50 ms, about 20 s of sleeping; it stops after 8 unchanged rounds in
        // a row, so a quiet app returns after roughly 400 ms.
        for (int round = 0; round < 400 && still < 8; round++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                // A single | so both run every round; a short-circuit || would skip closing in any
                // round that launched something.
                boolean changed = launchStarted() | closeFinished();
                shadowOf(Looper.getMainLooper()).idle();
                // Background work counts as change, so waiting on a request never adds to the
                // still count.
                changed |= backgroundBusy();
                // Fingerprint of stack depth, messages to Unity, visible text and toast count; any
                // difference resets the still count.
                String now = stack.size() + ":" + UnityPlayer.sent.size() + ":" + screenText() + ":" + ShadowToast.shownToastCount();
                still = changed || !now.equals(last) ? 0 : still + 1;
                last = now;
                Thread.sleep(50);
            } catch (Exception e) {
                // Wraps checked exceptions so callers of settle need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** True while a thread other than the main one runs the program's own code (a request, an upload), as a device's CPU would finish it. */
    private static boolean backgroundBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // Skips this thread and any thread not RUNNABLE, so a sleeping or waiting thread does
            // not count, while one blocked in a socket read reports RUNNABLE and does.
            if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.RUNNABLE) continue;
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                // A frame from these packages anywhere on the stack marks the thread busy, even
                // while it runs library code above that frame.
                if (c.startsWith("com.zenriza.") || c.startsWith("may.compgs.") || c.startsWith("com.brimemex.") || c.startsWith("com.drabezo.")) return true;
            }
        }
        return false;
    }

    public String screenText() {
        StringBuilder b = new StringBuilder();
        // The top screen's text comes first, then the latest showing dialog's after " | dialog:".
        if (!stack.isEmpty()) texts(top().getWindow().getDecorView(), b);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            b.append(" | dialog:");
            texts(d.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    private void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Each non-empty TextView adds " [id=text]", or " [text]" when the id has no name: id
        // title showing Hi adds " [title=Hi]".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? safeName(v.getId()) : "";
            b.append(" [").append(id).append(id.isEmpty() ? "" : "=").append(((TextView) v).getText()).append(']');
        }
        // A page appears as the URL last loaded into it.
        if (v instanceof android.webkit.WebView) b.append(" [page: ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append(']');
        // AdapterViews are left out here so their row count is written before their rows.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        // The count comes from the adapter, so rows off screen are included, as in " [list: 3
        // rows]".
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) b.append(" [").append(safeName(v.getId())).append(": ").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows]");
        if (v instanceof AdapterView) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private String safeName(int id) {
        // Ids with no resource entry, such as ones assigned at run time, print with no name.
        try { return app().getResources().getResourceEntryName(id); } catch (Exception e) { return ""; }
    }

    public void print(String call) {
        System.out.println("> " + call);
        // Each message prints once across successive prints, because the cursor stays past it.
        for (; printedMessages < UnityPlayer.sent.size(); printedMessages++) {
            String[] m = UnityPlayer.sent.get(printedMessages);
            System.out.println("  UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")");
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printedLogs < logs.size(); printedLogs++) {
            ShadowLog.LogItem l = logs.get(printedLogs);
            // Only these two tags are shown, but the cursor still moves past every other line.
            if (l.tag.equals("ZenriZaPwrdSdk") || l.tag.equals("UnityMainActivity")) System.out.println("  log " + l.tag + ": " + l.msg);
        }
        // top() throws here if the game has closed.
        System.out.println("  screen: " + top().getClass().getSimpleName() + (pendingOutside != null ? " (waits for an outside screen: " + pendingOutside.intent + ")" : ""));
        System.out.println("  shows:" + screenText());
        if (askedPermissions() != null) System.out.println("  asks for permissions " + java.util.Arrays.toString(askedPermissions().requestedPermissions) + " (allow | deny)");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  last toast: " + ShadowToast.getTextOfLatestToast());
        if (notification() != null) System.out.println("  notification: " + notification().getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + notification().getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
    }
}

/*
 * Stand-in for the company backend: the routes of sign-in and sign-up (login info, password, OTP
 * and PIN login, registration and verification, PIN and password set, change and reset, credentials,
 * logout, profile). Answers are computed from the request payload and the stored state, in the
 * shape the parser registered for each path reads. Codes that the real server would mail or text
 * are printed and kept in State.codes. Error codes are those of the app's OnBoardingConstants.
 */
package backend;

import static backend.Backend.text;
import static backend.State.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SignInRoutes {

    static final int USERNAME_EXISTS = 12004;
    static final int USERNAME_EXISTS_PLEASE_VERIFY = 13036;
    static final int INVALID_LOGIN_PIN = 13032;
    static final int INVALID_TOKEN = 7016;
    static final int MIN_PASSWORD = 8;

    private SignInRoutes() {
    }

    static void install(Backend b) {
        b.rawHttp("/wso2/login", exchange -> loginPage(b, exchange));
        // GroupeLoginInfoParser: which ways of signing in the user has.
        b.route("/v3/groupe/login/info", (d, be) -> {
            Map<String, Object> user = known(be, text(d, "username"));
            return obj("isPasswordSet", user.get("passwordSet"), "isUsernameSet", user.get("usernameSet"),
                    "isPinSet", user.get("pinSet"), "isUserVerified", user.get("verified"));
        });
        // GroupeUserLoginParser: result.token.
        b.route("/v3/groupe/login/password", (d, be) -> {
            Map<String, Object> user = known(be, text(d, "username"));
            if (!text(d, "password").equals(be.state.passwords.get(id(user))))
                throw new Backend.Fail(401, "Invalid username or password");
            return signedIn(be, user);
        });
        b.route("/v1/groupe/login/pin", (d, be) -> {
            Map<String, Object> user = known(be, text(d, "username"));
            if (!text(d, "pin").equals(be.state.pins.get(id(user))))
                throw new Backend.Fail(INVALID_LOGIN_PIN, "Invalid PIN");
            return signedIn(be, user);
        });
        // A code is sent for login (UserForgotPasswordParser: result.otpMHash, the code's SHA-256),
        // for a resend and a password reset (result is the message) and a PIN reset (result.message).
        b.route("/v3/groupe/login/otp", (d, be) -> obj("otpMHash", sha256(sendCode(be, d))));
        Backend.Route codeSent = (d, be) -> {
            sendCode(be, d);
            return "A verification code has been sent to " + text(d, "username");
        };
        b.route("/resend/login/otp", codeSent);
        b.route("/v3/password/reset", codeSent);
        b.route("/wso2/password/reset", codeSent);
        b.route("/v1/pin/reset", (d, be) -> obj("message", codeSent.answer(d, be)));
        // The code is checked and the user verified and signed in: result.token.
        Backend.Route verify = (d, be) -> {
            Map<String, Object> user = byCode(be, text(d, "verificationCode"), known(be, text(d, "username")));
            user.put("verified", true);
            return signedIn(be, user);
        };
        b.route("/v3/groupe/login/otp/verify", verify);
        // The app sends this path with a leading quote (UserService.verifyOTP); both forms are served.
        b.route("'/v4/groupe/user/verify", verify);
        b.route("/v4/groupe/user/verify", verify);
        // Sign-up with a PIN: the user is made and a verification code sent.
        b.route("/v4/groupe/user/register", (d, be) -> {
            String username = text(d, "username");
            if (username.isEmpty()) throw new Backend.Fail(400, "Username is missing");
            Map<String, Object> user = be.state.userByName(username);
            if (user != null && Boolean.TRUE.equals(user.get("verified")))
                throw new Backend.Fail(USERNAME_EXISTS, "Username already exists");
            if (user == null) user = be.state.newUser(username, text(d, "firstName"), text(d, "lastName"));
            setPin(be, user, text(d, "pin"));
            be.state.newCode(id(user), "verification");
            return obj("message", "A verification code has been sent to " + username, "_user", id(user));
        });
        // Joining the app's spot (registration into a spot): UserRegisterGroupeParser / UserRegisterParser.
        Backend.Route register = (d, be) -> {
            Map<String, Object> spot = be.state.spots.get(text(d, "_channel"));
            if (spot == null) spot = be.state.enterpriseSpot();
            Map<String, Object> user = be.state.userByToken(text(d, "token"));
            if (user == null) user = be.state.users.get(text(d, "_user"));
            String name = text(d, "mobileNumber").isEmpty() ? text(d, "email") : text(d, "mobileNumber");
            if (user == null) user = be.state.userByName(name);
            if (user == null) {
                if (name.isEmpty()) throw new Backend.Fail(400, "Email or mobile number is missing");
                user = be.state.newUser(name, text(d, "firstName"), text(d, "lastName"));
            }
            if (!text(d, "pin").isEmpty()) setPin(be, user, text(d, "pin"));
            // A WSO2 registration names the spot's tenant, which the user then belongs to (UserCreate.tenantDomain).
            if (!text(d, "tenantDomain").isEmpty()) user.put("tenantDomain", text(d, "tenantDomain"));
            boolean verified = Boolean.TRUE.equals(user.get("verified"));
            String status = verified ? "VERIFIED" : "PENDING_VERIFICATION";
            be.state.members.get(id(spot)).put(id(user), status);
            if (!verified) be.state.newCode(id(user), "verification");
            return obj("message", verified ? "Registered" : "A verification code has been sent",
                    "is_invited", !text(d, "invitationCode").isEmpty(), "is_ghost", false,
                    "_channel", id(spot), "status", status, "status_bool", verified,
                    "email", user.get("email"), "mobileNumber", user.get("mobileNumber"), "_user", id(user),
                    "token", verified ? be.state.newToken(id(user)) : "");
        };
        b.route("/v4/groupe/channel/register", register);
        b.route("/user/register", register);
        // The spot registration is confirmed by its code: result.token (GroupeChannelVerifyParser),
        // and for /user/verify the message, code and status (UserVerificationParser).
        b.route("/v3/groupe/channel/verify", (d, be) -> {
            Map<String, Object> user = verifyInSpot(be, d);
            return signedIn(be, user);
        });
        b.route("/user/verify", (d, be) -> {
            Map<String, Object> user = verifyInSpot(be, d);
            return obj("message", "Verified", "verificationCode", text(d, "verificationCode"),
                    "status", "VERIFIED", "_user", id(user), "token", be.state.newToken(id(user)));
        });
        b.route("/user/resend/verificationcode", (d, be) -> {
            Map<String, Object> user = be.state.users.get(StartRoutes.userOf(d, be));
            if (user == null) throw new Backend.Fail(404, "User not found");
            be.state.newCode(id(user), "verification");
            return "A verification code has been sent";
        });
        // PIN: set, change, reset (result.message).
        b.route("/set/pin", (d, be) -> {
            Map<String, Object> user = user(be, d);
            setPin(be, user, text(d, "pin"));
            return obj("message", "PIN set");
        });
        b.route("/v3/pin/update", (d, be) -> {
            Map<String, Object> user = user(be, d);
            boolean allowed = d.containsKey("password") ? text(d, "password").equals(be.state.passwords.get(id(user)))
                    : text(d, "oldPin").equals(be.state.pins.get(id(user)));
            if (!allowed) throw new Backend.Fail(INVALID_LOGIN_PIN, "Invalid PIN or password");
            setPin(be, user, text(d, "newPin"));
            return obj("message", "PIN changed");
        });
        b.route("/v1/pin/reset/update", (d, be) -> {
            if (!text(d, "pin").equals(text(d, "confirm_pin"))) throw new Backend.Fail(400, "PINs do not match");
            Map<String, Object> user = byCode(be, text(d, "vc"), null);
            setPin(be, user, text(d, "pin"));
            return obj("message", "PIN reset");
        });
        // Password: change (PasswordUpdateParser), reset by code, policy, credentials.
        Backend.Route passwordUpdate = (d, be) -> {
            Map<String, Object> user = user(be, d);
            String current = be.state.passwords.get(id(user));
            if (current != null && !current.equals(text(d, "currentPassword")))
                throw new Backend.Fail(401, "Current password is wrong");
            setPassword(be, user, text(d, "password"), text(d, "confirm_password"));
            return obj("message", "Password updated");
        };
        b.route("/v3/password/update", passwordUpdate);
        b.route("/wso2/password/update", passwordUpdate);
        Backend.Route passwordReset = (d, be) -> {
            Map<String, Object> user = byCode(be, text(d, "vc"), be.state.userByName(text(d, "username")));
            setPassword(be, user, text(d, "password"), text(d, "confirm_password"));
            return "Password reset";
        };
        b.route("/v3/password/reset/update", passwordReset);
        b.route("/wso2/password/reset/update", passwordReset);
        b.route("/tenant/passwordpolicy", (d, be) -> obj("passwordPolicy", obj("min", obj("length", MIN_PASSWORD), "max", obj("length", 64),
                "pattern", "^.{" + MIN_PASSWORD + ",64}$", "infoMsg", "Use " + MIN_PASSWORD + " to 64 characters")));
        b.route("/v3/credentials/set", (d, be) -> {
            Map<String, Object> user = be.state.users.get(text(d, "_user"));
            if (user == null) throw new Backend.Fail(404, "User not found");
            if (d.containsKey("username")) {
                Map<String, Object> other = be.state.userByName(text(d, "username"));
                if (other != null && other != user) throw new Backend.Fail(USERNAME_EXISTS, "Username already exists");
                user.put("username", text(d, "username"));
                user.put("usernameSet", true);
            }
            if (d.containsKey("password")) setPassword(be, user, text(d, "password"), text(d, "password"));
            return obj("message", "Credentials set");
        });
        // Activation by an admin's invitation token: SetPasswordParser reads userCreate and token.
        b.route("/admin/v2/activate", (d, be) -> {
            Map<String, Object> user = be.state.userByToken(text(d, "token"));
            if (user == null) throw new Backend.Fail(INVALID_TOKEN, "Invalid token");
            setPassword(be, user, text(d, "password"), text(d, "cpassword"));
            if (!text(d, "firstname").isEmpty()) rename(user, text(d, "firstname"), text(d, "lastname"));
            user.put("verified", true);
            return obj("userCreate", user, "token", be.state.newToken(id(user)));
        });
        // Forgotten username and the user's registered addresses.
        b.route("/v3/username/forgot", (d, be) -> {
            Map<String, Object> user = known(be, text(d, "mobile").isEmpty() ? text(d, "email") : text(d, "mobile"));
            // The stub only prints the user's id and username to standard output and sends
            // nothing, even though its answer says the username has been sent.
            System.out.println("[backend] username of " + id(user) + ": " + user.get("username"));
            return "Your username has been sent";
        });
        b.route("/user/email_mobile/list", (d, be) -> {
            Map<String, Object> user = be.state.users.get(text(d, "_user"));
            if (user == null) throw new Backend.Fail(404, "User not found");
            List<Map<String, Object>> list = new ArrayList<>();
            if (!text(user, "email").isEmpty()) list.add(obj("username", user.get("email"), "type", "email"));
            if (!text(user, "mobileNumber").isEmpty()) list.add(obj("username", user.get("mobileNumber"), "type", "mobile"));
            return obj("list", list);
        });
        b.route("/get/user/registered/email", (d, be) -> {
            Map<String, Object> user = user(be, d);
            if (text(user, "email").isEmpty()) throw new Backend.Fail(404, "No email registered");
            return obj("email", user.get("email"));
        });
        b.route("/v1/blocked/email/domains", (d, be) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String domain : be.state.blockedEmailDomains) list.add(obj("name", domain));
            return list;
        });
        // A new spot (CreateChannelParser: result is the spot); its owner joins it as its admin.
        b.route("/v2/channel/create", (d, be) -> {
            Map<String, Object> owner = be.state.users.get(StartRoutes.userOf(d, be));
            if (owner == null) owner = be.state.users.get(text(d, "_owner"));
            if (owner == null) throw new Backend.Fail(INVALID_TOKEN, "Invalid token");
            String name = text(d, "name");
            if (name.isEmpty()) throw new Backend.Fail(400, "Spot name is missing");
            Map<String, Object> spot = obj("_id", be.state.newId(), "name", name,
                    "discoverCode", name.toLowerCase().replaceAll("[^a-z0-9]", "") + be.state.spots.size(),
                    "logo", text(d, "image"), "image", text(d, "image"), "users", 0L, "registration", "EMAIL_MOBILE",
                    "security", "PUBLIC", "preferences", obj("post_sorting_order", "UPDATED"), "config", obj(), "_owner", id(owner));
            be.state.spots.put(id(spot), spot);
            be.state.members.put(id(spot), new java.util.LinkedHashMap<>(Map.of(id(owner), "JOINED")));
            be.state.spotAdmins.put(id(spot), new java.util.LinkedHashSet<>(List.of(id(owner))));
            return be.state.spotFor(spot, id(owner));
        });
        // Leaving a spot (sent at sign-out): the member is removed.
        b.route("/channel/leave", (d, be) -> {
            Map<String, String> spotMembers = be.state.members.get(text(d, "_channel").isEmpty() ? text(d, "_id") : text(d, "_channel"));
            if (spotMembers == null) throw new Backend.Fail(404, "Spot not found");
            if (spotMembers.remove(StartRoutes.userOf(d, be)) == null) throw new Backend.Fail(404, "Not a member of this spot");
            return obj("message", "Left the spot");
        });
        // Logout ends the session of the token.
        Backend.Route logout = (d, be) -> {
            if (be.state.tokens.remove(text(d, "token")) == null) throw new Backend.Fail(INVALID_TOKEN, "Invalid token");
            return "Logged out";
        };
        b.route("/cas/logout", logout);
        b.route("/wso2/logout", logout);
        // Profile: the user (UserInfoParser) and the profile (UserProfileParser).
        b.route("/user/create", (d, be) -> {
            String name = text(d, "mobileNumber").isEmpty() ? text(d, "email") : text(d, "mobileNumber");
            if (be.state.userByName(name) != null) throw new Backend.Fail(USERNAME_EXISTS, "User already exists");
            Map<String, Object> user = be.state.newUser(name, text(d, "firstName"), text(d, "lastName"));
            update(user, d);
            return user;
        });
        Backend.Route updateUser = (d, be) -> update(user(be, d), d);
        b.route("/user/update", updateUser);
        b.route("/v2/user/profile/update", updateUser);
        b.route("/v2/user/profile", (d, be) -> {
            Map<String, Object> target = be.state.users.get(text(d, "targetUserId"));
            if (target == null) throw new Backend.Fail(404, "User not found");
            return obj("_id", id(target), "status", target.get("status"), "name", target.get("name"),
                    "profileImage", target.get("profileImage"), "email", target.get("email"),
                    "firstName", target.get("firstName"), "lastName", target.get("lastName"),
                    "mobileNumber", target.get("mobileNumber"), "customFieldData", target.getOrDefault("customUserDetailsList", List.of()),
                    "online", obj("status", target.get("status"), "web", false));
        });
    }

    /**
     * The login web page the app's configuration names (/wso2/login): a form of username and
     * password; a right pair joins the user to the app's spot (a web sign-in makes its user a
     * member) and redirects to the app's success address with a new token, a wrong one shows the
     * form again with the error. The address names the app (?app=, the scheme of its success
     * address) for the web and hybrid login screens; without it (WSO2's login, a tenant's ?domain=)
     * the page redirects to WSO2's success address and links to its forgot-password address.
     */
    private static void loginPage(Backend be, com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        String app = params.getOrDefault("app", "");
        boolean wso2 = app.isEmpty();
        String error = "";
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            String token = null;
            synchronized (be.state) {
                Map<String, Object> user = be.state.userByName(form.getOrDefault("username", "").trim());
                if (user != null && form.getOrDefault("password", "").equals(be.state.passwords.get(id(user)))) {
                    be.state.members.get(id(be.state.enterpriseSpot())).putIfAbsent(id(user), "JOINED");
                    token = be.state.newToken(id(user));
                }
            }
            if (token != null) {
                exchange.getResponseHeaders().add("Location", (wso2 ? "com.garrivik.milestones://wso2/success?token="
                        : app + "://cas/success?token=") + token);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            error = "<p class=\"error\">Invalid username or password</p>";
        }
        // A WSO2 page links to the app's forgot-password address, with its tenant domain.
        byte[] page = ("<html><body><form method=\"post\">" + error
                + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">Sign in</button></form>"
                + (wso2 ? "<a href=\"com.garrivik.milestones://wso2/forgotpassword?tenantDomain=" + params.getOrDefault("domain", "") + "\">Forgot password?</a>" : "")
                + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(error.isEmpty() ? 200 : 401, page.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    /** The pairs of a query or form body (none when null). */
    private static Map<String, String> form(String text) throws java.io.UnsupportedEncodingException {
        Map<String, String> pairs = new java.util.HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) pairs.put(java.net.URLDecoder.decode(kv[0], "UTF-8"), java.net.URLDecoder.decode(kv[1], "UTF-8"));
        }
        return pairs;
    }

    private static String sendCode(Backend be, Map<String, Object> d) throws Backend.Fail {
        return be.state.newCode(id(known(be, text(d, "username"))), "verification");
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String id(Map<String, Object> o) {
        return (String) o.get("_id");
    }

    private static Map<String, Object> known(Backend be, String username) throws Backend.Fail {
        Map<String, Object> user = be.state.userByName(username);
        if (user == null) throw new Backend.Fail(404, "This user is not registered");
        return user;
    }

    /** The user of the session token, else of _user. */
    private static Map<String, Object> user(Backend be, Map<String, Object> d) throws Backend.Fail {
        Map<String, Object> user = be.state.users.get(StartRoutes.userOf(d, be));
        if (user == null) throw new Backend.Fail(INVALID_TOKEN, "Invalid token");
        return user;
    }

    /** The user a pending code was sent to; the code is used up. */
    private static Map<String, Object> byCode(Backend be, String code, Map<String, Object> expected) throws Backend.Fail {
        String userId = be.state.codes.get(code);
        if (userId == null || (expected != null && !userId.equals(id(expected))))
            throw new Backend.Fail(400, "Invalid verification code");
        be.state.codes.remove(code);
        return be.state.users.get(userId);
    }

    private static Map<String, Object> verifyInSpot(Backend be, Map<String, Object> d) throws Backend.Fail {
        Map<String, Object> user = byCode(be, text(d, "verificationCode"), null);
        user.put("verified", true);
        Map<String, String> spotMembers = be.state.members.get(text(d, "_channel"));
        (spotMembers != null ? spotMembers : be.state.members.get(id(be.state.enterpriseSpot()))).put(id(user), "VERIFIED");
        return user;
    }

    private static Map<String, Object> signedIn(Backend be, Map<String, Object> user) throws Backend.Fail {
        if (!Boolean.TRUE.equals(user.get("verified")))
            throw new Backend.Fail(USERNAME_EXISTS_PLEASE_VERIFY, "Please verify your account");
        return obj("token", be.state.newToken(id(user)), "_user", id(user));
    }

    private static void setPin(Backend be, Map<String, Object> user, String pin) throws Backend.Fail {
        if (!pin.matches("\\d{4,6}")) throw new Backend.Fail(400, "The PIN must have 4 to 6 digits");
        be.state.pins.put(id(user), pin);
        user.put("pinSet", true);
    }

    private static void setPassword(Backend be, Map<String, Object> user, String password, String confirm) throws Backend.Fail {
        if (password.length() < MIN_PASSWORD) throw new Backend.Fail(400, "The password is too short");
        if (!password.equals(confirm)) throw new Backend.Fail(400, "Passwords do not match");
        be.state.passwords.put(id(user), password);
        user.put("passwordSet", true);
    }

    private static void rename(Map<String, Object> user, String first, String last) {
        user.put("firstName", first);
        user.put("lastName", last);
        user.put("name", (first + " " + last).trim());
    }

    /** Copies the editable UserCreate fields the request carries onto the user. */
    private static Map<String, Object> update(Map<String, Object> user, Map<String, Object> d) {
        for (String key : new String[]{"email", "mobileNumber", "profileImage", "jobTitle", "language", "autoTranslate", "androidToken",
                "customUserDetailsList"}) {
            if (d.containsKey(key)) user.put(key, d.get(key));
        }
        if (d.containsKey("firstName") || d.containsKey("lastName")) {
            rename(user, d.containsKey("firstName") ? text(d, "firstName") : text(user, "firstName"),
                    d.containsKey("lastName") ? text(d, "lastName") : text(user, "lastName"));
        }
        return user;
    }
}

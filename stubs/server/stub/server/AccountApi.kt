/*
 * Keeps accounts in memory, keyed by username, and adds three POST routes to the given ApiServer.
 * Register creates an account with the next uid, login compares the stored password, and
 * update-password finds the account by uid and replaces its password in place. Register and login
 * answer through answer(), so their body is encrypted text holding code, message and, on success,
 * the account data. Update-password answers plain JSON and uses "msg" rather than "message".
 */
package stub.server

import com.google.gson.JsonObject

/**
 * Stand-in for the user-account API (register, login, change password). Accounts live in this
 * object's own store; login and register answer AES-GCM encrypted with crypto.AesKeys.key.
 */
object AccountApi {
    /**
     * password is a var because update-password overwrites it on the stored object.
     */
    class Account(val uid: Int, val username: String, var password: String)

    val accounts = mutableMapOf<String, Account>()
    /**
     * Uids start at 10001 and rise by one per registration. The counter is read and incremented
     * only inside synchronized(accounts), so two registrations never share a uid.
     */
    private var nextUid = 10001

    private fun answer(server: ApiServer, code: Int, message: String, account: Account? = null): ApiServer.Reply {
        val reply = JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
            if (account != null) add("data", JsonObject().apply {
                addProperty("uid", account.uid)
                addProperty("puid", "p${account.uid}")
                addProperty("nickname", "")
                // The avatar is uid mod 20 as text, so it ranges over "0".."19"; for example, uid
                // 10001 gives "1".
                addProperty("headimg", (account.uid % 20).toString())
            })
        }
        // The reply body is the Base64 ciphertext sent as text/plain, not a JSON object.
        return server.text(server.encrypt(reply.toString(), crypto.AesKeys.key))
    }

    fun install(server: ApiServer) {
        server.route("POST", "/vc/api/user/register") { call, _ ->
            val name = call.json.get("username")?.asString.orEmpty()
            val password = call.json.get("password")?.asString.orEmpty()
            synchronized(accounts) {
                when {
                    // A missing field reads as "" through orEmpty(), so it is rejected here like
                    // an empty one.
                    name.isEmpty() || password.isEmpty() -> answer(server, 1, "用户名和密码不能为空")
                    // Usernames are exact map keys, so the duplicate check is case-sensitive.
                    name in accounts -> answer(server, 1, "用户名已存在")
                    else -> answer(server, 0, "注册成功", Account(nextUid++, name, password).also { accounts[name] = it })
                }
            }
        }
        server.route("POST", "/vc/api/user/login") { call, _ ->
            val account = accounts[call.json.get("username")?.asString.orEmpty()]
            // A missing password reads as null, which never equals a stored String, so login
            // fails.
            if (account == null || account.password != call.json.get("password")?.asString) answer(server, 1, "用户名或密码错误")
            else answer(server, 0, "登录成功", account)
        }
        server.route("POST", "/vc/api/user/update-password") { call, _ ->
            val uid = call.json.get("uid")?.asInt
            // A missing uid is null and matches no account, giving "用户不存在".
            val account = synchronized(accounts) { accounts.values.firstOrNull { it.uid == uid } }
            val reply = JsonObject()
            when {
                account == null -> { reply.addProperty("code", 1); reply.addProperty("msg", "用户不存在") }
                account.password != call.json.get("oldPassword")?.asString -> { reply.addProperty("code", 1); reply.addProperty("msg", "旧密码错误") }
                else -> {
                    account.password = call.json.get("newPassword").asString
                    reply.addProperty("code", 0); reply.addProperty("msg", "修改成功")
                }
            }
            server.json(reply)
        }
    }
}

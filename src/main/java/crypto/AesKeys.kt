package crypto

/** The AES-GCM key of the login response. */
object AesKeys {
    const val key = "VyizJILbucIzijo5qL39Id4UBOx5C5Pd"
}

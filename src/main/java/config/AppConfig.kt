package config

/** Client constants shared with the API: the AES-GCM key of its responses and the MD5 salt of its signatures. */
object AppConfig {
    const val SECRET_KEY = "B48UqUKCYCCT7gOv0ycW03GbEETzb16B"
}

package config

import retrofit2.Converter

/**
 * The converter factory RetrofitService asks before Gson. It converts no type, so Gson does the
 * work.
 */
class SslConfig : Converter.Factory()

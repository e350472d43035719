// Stand-in for ML Kit's MlKitContext: hands out the shared component of a class.
package runtime

class ComponentContext private constructor() {
    private val components = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> get(type: Class<T>): T =
        components.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as T

    companion object {
        private val instance = ComponentContext()

        @JvmStatic
        fun getInstance(): ComponentContext = instance
    }
}

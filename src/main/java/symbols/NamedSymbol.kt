package symbols

/** A marker object known by its name, as the constants in LauncherUtils use it. */
class NamedSymbol(@JvmField val symbol: String, @JvmField val kind: Int) {
    override fun toString(): String = "<$symbol>"
}

package kit.merci.marketplace.ui.indicator

/**
 * Representa um implementador do padrão `Strategy GoF` para a formatação dos valores do indicador,
 * através de uma função que recebe o progresso do indicador e devolve uma `String` correspondente.
 * @param pattern Padrão de formatação do Java
 */
class PatternFormatter(private val pattern: String) : CircularProgressIndicator.ProgressTextAdapter {
    /**
     * The pattern must take one floating-point argument, e.g. "%.0f" turns 42.4 into "42". The
     * default locale applies.
     */
    override fun formatText(progress: Double): String {
        return String.format(pattern, progress)
    }
}

// Account creation in the backend stand-in: the issuers a customer may open an account with, their
// products, and the identity quizzes under way. A quiz is built from the customer's own data, each
// question with one right answer among several; AccountRoutes checks the answers and, when they
// pass, opens the account in the customer's wallet (WalletState).
package backend

import java.util.UUID

/** kind, color and limit are those of the wallet account the product opens; status is "quiz" or "onboarding-v2". */
data class IssuerProduct(
    val id: String,
    val description: String,
    val kind: String,
    val color: String,
    val limit: Double,
    val status: String = "quiz"
)

data class Issuer(val id: String, val name: String, val color: String, val products: List<IssuerProduct>) {
    val iconPath: String get() = "/images/issuers/$id/icon.png"
}

class QuizQuestion(val id: String, val question: String, val answers: List<String>, val right: String)

class AccountQuiz(
    val id: String,
    val customerId: String,
    val issuer: Issuer,
    val product: IssuerProduct,
    val questions: List<QuizQuestion>
)

class AccountCreationState {
    val issuers: MutableList<Issuer> = ArrayList()

    /** Quizzes handed out and not answered yet, by id. */
    val quizzes: MutableMap<String, AccountQuiz> = LinkedHashMap()

    fun issuer(id: String): Issuer? = issuers.firstOrNull { it.id == id }

    /**
     * A new quiz on the customer's phone, CPF and surname; each question's answers are the right
     * one and three others in a shuffled order.
     */
    fun newQuiz(customer: StoredCustomer, issuer: Issuer, product: IssuerProduct): AccountQuiz {
        val surname = customer.name.trim().substringAfterLast(' ')
        val questions = listOf(
            question("Quais são os quatro últimos dígitos do seu celular?", customer.phoneNumber.takeLast(4), ::otherDigits),
            question("Quais são os três primeiros dígitos do seu CPF?", customer.cpf.take(3), ::otherDigits),
            question("Qual é o seu sobrenome?", surname) { right -> SURNAMES.filter { it != right }.shuffled().take(3) }
        )
        val quiz = AccountQuiz(UUID.randomUUID().toString(), customer.id, issuer, product, questions)
        quizzes[quiz.id] = quiz
        return quiz
    }

    private fun question(text: String, right: String, others: (String) -> List<String>) =
        QuizQuestion(UUID.randomUUID().toString(), text, (others(right) + right).shuffled(), right)

    /** Three other numbers of as many digits. */
    private fun otherDigits(right: String): List<String> {
        val modulus = generateSequence(1) { it * 10 }.elementAt(right.length)
        return (1..3).map { step -> ((right.toInt() + step * 3617) % modulus).toString().padStart(right.length, '0') }
    }

    private companion object {
        val SURNAMES = listOf("Silva", "Santos", "Souza", "Pereira", "Costa", "Almeida")
    }
}

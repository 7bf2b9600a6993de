/*
 * Shows one quiz question with its answers, a countdown and a next button, and reacts to the
 * result of account validation. The view model is taken from the activity's store, so the question
 * index and chosen answers carry over to each new instance of this fragment reached through
 * navigation. The timer and the validation observer start in onCreate and run until onDestroy.
 * Picking an answer and the timer reaching zero both re-check the next button. Each validation
 * error or success opens a bottom sheet whose primary button finishes the activity.
 */
package kit.merci.account.ui

import account.quiz.core.R
import quiz.viewmodel.QuizViewModel
import quiz.viewmodel.ViewModelFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.quizTimerInSeconds
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.account.ui.adapter.AnswerAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.floor

class QuizFragment : Fragment(), AnswerAdapter.AnswerListener {
    /**
     * The store and factory both come from the activity, so every fragment in that activity that
     * uses this pair gets the same QuizViewModel.
     */
    private val viewModelLazy = createViewModelLazy(
        QuizViewModel::class,
        { requireActivity().viewModelStore },
        { ViewModelFactory(requireActivity().application) }
    )

    /**
     * Only the minute and second fields are formatted, so the hour and date held in the Calendar
     * passed in never show.
     */
    private val secondsFormatLazy = lazy { SimpleDateFormat("mm:ss", Locale.getDefault()) }

    private val disposables = CompositeDisposable()

    private val viewModel by viewModelLazy
    private val secondsFormat by secondsFormatLazy

    /**
     * Set from the customer's timer setting in startTimer, lowered once per tick, and read by
     * updateNextButton to block the button once time runs out.
     */
    private var secondsRemaining = 0

    private fun observeViewModel() {
        // The fragment, not its view, is the lifecycle owner, so the observer stays active across
        // view recreation; the view lookups use safe calls because the view can be absent.
        viewModel.accountValidation.observe(this) { state ->
            when (state?.status) {
                ViewState.Status.LOADING -> view?.findViewById<ProgressView>(R.id.progressView)?.makeVisible()
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.progressView)?.makeInvisible()

                    // A missing error only hides the progress view and shows no sheet.
                    val error = state.error ?: return@observe
                    val message = ErrorMessage.buildErrorMessage(requireContext(), error)

                    val bottomSheet = DefaultBottomSheet.Builder(requireContext())
                        .withErrorMessage(message)
                        .build()

                    bottomSheet.actionSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ action ->
                            when (action) {
                                // The error sheet's button ends the activity, and any other
                                // action goes to the default handler.
                                DefaultBottomSheet.Action.PRIMARY -> {
                                    bottomSheet.activity?.finish()
                                }
                                else -> {
                                    DefaultBottomSheet.DefaultHandler.handle(action, bottomSheet.activity)
                                }
                            }
                        }, {
                            MerciLogger.debug(cause = it)
                        })
                        .addTo(disposables)

                    bottomSheet.show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                }
                ViewState.Status.SUCCESS -> {
                    view?.findViewById<ProgressView>(R.id.progressView)?.makeInvisible()

                    // The quiz is read from the LiveData's current value, and any null title, text
                    // or button title is passed to the builder as null.
                    val quiz = viewModel.accountValidation.value?.data

                    val bottomSheet = DefaultBottomSheet.Builder(requireContext())
                        .withTitle(quiz?.successTitle)
                        .withText(quiz?.successMessage)
                        .withPrimaryButtonTitle(quiz?.successDismissTitle)
                        .build()

                    bottomSheet.actionSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ action ->
                            when (action) {
                                // On the success sheet, its button ends the activity instead.
                                DefaultBottomSheet.Action.PRIMARY -> {
                                    bottomSheet.activity?.finish()
                                }
                                else -> {
                                    DefaultBottomSheet.DefaultHandler.handle(action, bottomSheet.activity)
                                }
                            }
                        }, {
                            MerciLogger.debug(cause = it)
                        })
                        .addTo(disposables)

                    bottomSheet.show(requireActivity().supportFragmentManager, "DefaultBottomSheet")
                }
                else -> Unit
            }
        }
    }

    // Counts down once per second and shows the remaining time as mm:ss
    private fun startTimer() {
        secondsRemaining = viewModel.customerHome.quizTimerInSeconds
        // Arguments are start 0, count, initial delay 0 and a period of 1 second, so the first
        // tick comes at once and the last after count minus one seconds. With 30 seconds the first
        // tick shows 00:29 and the thirtieth shows 00:00. A count of 0 emits nothing, so the text
        // is never set.
        val timer = Observable.intervalRange(0, secondsRemaining.toLong(), 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                secondsRemaining--
                val secondsFloat = secondsRemaining.toFloat()
                // For 125 seconds, minutes is floor(125 / 60) = 2.0 and seconds is 125 - 120 =
                // 5.0, shown as 02:05.
                val minutes = floor(secondsFloat / 60.0)
                val seconds = secondsRemaining - 60 * minutes
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.MINUTE, minutes.toInt())
                calendar.set(Calendar.SECOND, seconds.toInt())

                // On the last tick the timer turns to the expired style and the button is
                // re-checked, which disables it because no time is left.
                if (secondsRemaining == 0) {
                    view?.findViewById<TextView>(R.id.timerTextView)?.setBackgroundResource(R.drawable.bg_timer_expired)

                    activity?.let {
                        val color = ContextCompat.getColor(it, R.color.error)
                        view?.findViewById<TextView>(R.id.timerTextView)?.setTextColor(color)
                    }
                    updateNextButton()
                }

                // Ticks that come before onCreateView has run, like the first one, change only the
                // counter, because the view is still null.
                view?.findViewById<TextView>(R.id.timerTextView)?.text = secondsFormat.format(calendar.time)
            }
        timer.addTo(disposables)
    }

    private fun updateNextButton() {
        // The button is enabled only when an answer is held and time remains; it is re-checked on
        // view creation, on answer selection and on expiry.
        view?.findViewById<MaterialButton>(R.id.nextButton)?.isEnabled =
            viewModel.getCurrentAnswer() != null && secondsRemaining > 0
    }

    override fun onAnswerSelected(answer: String) {
        // The answer is stored before the button check, so getCurrentAnswer already sees it.
        viewModel.answerQuestion(answer)
        updateNextButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        // The timer starts before any view exists, so its first tick runs without the view.
        startTimer()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_quiz, container, false)
        val toolbar = view.findViewById<View>(R.id.toolbarLayout)
            .findViewById<Toolbar>(R.id.toolbar)
        // A null question leaves the question text empty and gives the adapter an empty list.
        val question = viewModel.getCurrentQuestion()

        activity?.setupToolbar(
            view = toolbar,
            options = ToolbarOptions()
                .withTitleString(requireActivity().getString(R.string.quiz_question_title, viewModel.questionIndex + 1))
                .withBackDrawableId(R.drawable.ic_back)
                .withFinishOnNavigationClick(true)
        )

        view.findViewById<MaterialButton>(R.id.nextButton).setOnClickListener {
            // Only an explicit false leads to the next-question destination; any other result
            // leaves this screen in place.
            if (viewModel.advanceQuiz() == false) {
                findNavController().navigate(R.id.actionNextQuestion)
            }
        }

        view.findViewById<TextView>(R.id.questionTextView).text = question?.question

        // Answers are listed vertically, top to bottom.
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // The fragment is the listener, so each selection reaches onAnswerSelected.
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter =
            AnswerAdapter(question?.answers ?: emptyList(), this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button state is set once the view exists; it starts disabled unless the view model
        // already holds an answer and time remains.
        updateNextButton()
    }

    override fun onDestroy() {
        // Clearing stops the timer and the bottom-sheet subscriptions. They are started in onCreate,
        // so they are kept while the view is recreated and cleared here. clear() keeps the container
        // reusable, unlike dispose().
        disposables.clear()

        // Subscriptions are cleared before the superclass call, so no tick or sheet action runs
        // while the fragment is destroyed.
        super.onDestroy()
    }
}

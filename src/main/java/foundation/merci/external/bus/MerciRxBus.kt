package foundation.merci.external.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide message bus. Listeners get only the messages published after they subscribe, and only
 * those of the class they listen to.
 */
object MerciRxBus {

    private val bus = PublishSubject.create<Any>().toSerialized()

    fun publish(message: Any) {
        bus.onNext(message)
    }

    fun <T> listen(messageType: Class<T>): Observable<T> = bus.ofType(messageType)
}

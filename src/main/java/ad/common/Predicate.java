package ad.common;

/**
 * apply returns true when the object matches.
 */
public interface Predicate<T> {
	/**
	 * Applies this predicate to the given object.
	 *
	 * @param t the object to apply the predicate to.
	 * @return true if the predicate applies to the object, false otherwise.
	 */
	boolean apply(T t);
}

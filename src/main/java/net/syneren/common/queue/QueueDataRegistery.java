package net.syneren.common.queue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import net.syneren.common.queue.type.impl.BalanceChangeQueueDataImpl;

/**
 * Simple registry for queue objects. Queue objects are registered with an identifier
 * that determines its type.
 * 
 */
public class QueueDataRegistery {

	/**
	 * PACKETS and TYPES are kept as exact inverses: each type name maps to one class and each
	 * class to one name.
	 */
	private static final Map<String, Class<? extends AbstractQueueData>> PACKETS = new HashMap<>();
	private static final Map<Class<? extends AbstractQueueData>, String> TYPES = new HashMap<>();

	static {
		// Registration failure is rethrown unchecked, which makes class initialisation fail and
		// the registry unusable.
		try {
			register("balanceChange", BalanceChangeQueueDataImpl.class);
		} catch (final Exception e) {
			throw new UnsupportedOperationException(e.getMessage());
		}
	}

	/**
	 * A simple private method for registering a queue object.
	 * 
	 * @param type Queue object identifier
	 * @param clazz The class of this queue object
	 */
	private static void register(final String type, final Class<? extends AbstractQueueData> clazz) {
		// Both directions are checked before either put, so a rejected registration leaves both
		// maps unchanged.
		if (PACKETS.containsKey(type))
			throw new IllegalArgumentException("QueueData with type " + type + " already registered");
		if (TYPES.containsKey(clazz))
			throw new IllegalArgumentException("QueueData " + clazz + " already registered");

		PACKETS.put(type, clazz);
		TYPES.put(clazz, type);
	}

	/**
	 * Builds an empty instance through the no-argument constructor; its content is filled in later
	 * by preDecodeContent.
	 */
	public static QueueData createInstance(final String type) {
		if (type == null)
			throw new IllegalArgumentException("Type cannot be null");

		try {
			final Class<? extends AbstractQueueData> clazz = PACKETS.get(type);
			if (clazz == null) {
				// Thrown inside the try and then wrapped in a RuntimeException by the catch below,
				// so callers see a RuntimeException, not IllegalArgumentException.
				throw new IllegalArgumentException("Unknown type " + type);
			}
			final Constructor<? extends AbstractQueueData> constructor = clazz.getDeclaredConstructor();
			// Lets classes with a non-public no-argument constructor be created.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
		         | IllegalArgumentException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Return this queue objects identifier.
	 * 
	 * @param packet This queue object
	 * @return Identifier of this queue object
	 */
	public static String getType(AbstractQueueData packet) {
		if (packet == null)
			throw new IllegalArgumentException("QueueData may not be null");


		// Lookup uses the exact runtime class, so a subclass of a registered class has no type.
		String type = TYPES.get(packet.getClass());
		if (type == null)
			throw new IllegalArgumentException("Unknown type " + packet.getClass().getName());


		return type;
	}
}

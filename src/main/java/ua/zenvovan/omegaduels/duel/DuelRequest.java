package ua.zenvovan.omegaduels.duel;

import java.util.UUID;

/**
 * Представляет запрос на дуэль от одного игрока к другому.
 * @param requesterId ID отправителя.
 * @param targetId ID получателя.
 * @param creationTime Время создания запроса (System.currentTimeMillis()).
 */
public record DuelRequest(
        UUID requesterId,
        UUID targetId,
        long creationTime
) {
    /**
     * A request lives 15 seconds.
     */
    public static final long TIMEOUT_MS = 15000L;

    /**
     * Проверяет, истек ли срок действия запроса.
     * @return true, если запрос старше 15 секунд.
     */
    public boolean isExpired() {
        // Strictly greater, so a request exactly 15000 ms old is still valid.
        return System.currentTimeMillis() > creationTime + TIMEOUT_MS;
    }
}

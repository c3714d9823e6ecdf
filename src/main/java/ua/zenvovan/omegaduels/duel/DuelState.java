package ua.zenvovan.omegaduels.duel;

/**
 * Перечисление возможных состояний дуэли.
 */
public enum DuelState {
    /**
     * Listed in lifecycle order; Duel objects start in PREPARING.
     */
    REQUESTED,  // Запрос отправлен
    PREPARING,  // Подготовка дуэли
    COUNTDOWN,  // Отсчет
    ACTIVE,     // Дуэль идет
    ENDED       // Дуэль завершена
}

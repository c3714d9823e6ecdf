package ua.zenvovan.omegaduels.duel;

/**
 * Представляет одну дуэль.
 */
public class Duel {
}

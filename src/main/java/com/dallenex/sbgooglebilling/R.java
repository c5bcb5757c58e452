package com.dallenex.sbgooglebilling;

/**
 * Identificadores de recursos do módulo.
 */
public final class R {

  /**
   * Identificadores de recursos de texto.
   */
  public static final class string {

    /**
     * Nome do aplicativo.
     */
    public static final int app_name = 2131492869;

    private string() {}
  }

  private R() {}
}

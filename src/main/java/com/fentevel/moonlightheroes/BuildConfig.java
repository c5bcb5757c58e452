package com.fentevel.moonlightheroes;

/** Cria a classe de constantes e configurações**/
public final class BuildConfig {

  /** Identificação do aplicativo**/
  public static final String APPLICATION_ID = "com.fentevel.moonlightheroes";

  /** Indica que o build é para um release **/
  public static final String BUILD_TYPE = "release";

  /** Indica se o build é de debug**/
  public static final boolean DEBUG = false;

  /** Versão atual do código**/
  public static final int VERSION_CODE = 988;

  /** Identificação da versão do projeto **/
  public static final String VERSION_NAME = "4.1.6";
}

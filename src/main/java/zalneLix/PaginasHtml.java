/*
 * Builds HTML strings for the app's pages. headerHtml opens the document and body, one of the body
 * methods supplies content, and footerHtml closes body and html, so callers join them in that
 * order. The uuid, url_base and id_app given to the constructor are kept in fields and used only
 * by headerHtml, which writes them into hidden inputs. The form, tutorial and list methods return
 * fixed markup, with listText adding only an escaped category id, while listaItensTextImagens and
 * materia turn JSON arrays into markup. Every runtime value passes through escapeHtml before it
 * enters the markup.
 */
package zalneLix;

import android.annotation.SuppressLint;
import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state beyond the three constructor strings and never changes them, so one instance can
 * produce any number of pages.
 */
public class PaginasHtml {

	private String uuid;
	private String id_app;
	private String url_base;

	/**
	 * Takes url_base before id_app, unlike the field order, so callers must pass the arguments in
	 * this parameter order rather than the field order.
	 */
	public PaginasHtml(String uuid, String url_base, String id_app) {
		this.uuid = uuid;
		this.id_app = id_app;
		this.url_base = url_base;
	}

	
	/**
	 * Returns the opening half of a page: the doctype, a head with a viewport meta, the local
	 * css.css stylesheet and the bootstrap.js and materias.js scripts, then an open body tag
	 * followed by three hidden inputs with ids uuid, id_app and url_base. The body and html
	 * elements stay open until the output of footerHtml is appended. A null field comes back from
	 * escapeHtml as null, and string concatenation then writes the text null into that value
	 * attribute.
	 */
	public String headerHtml(){
		
		String html = "<!DOCTYPE html>" +
		"<html>" +
		"<head>" +
		"<meta charset='utf-8'>" +
		"<meta http-equiv='X-UA-Compatible' content='IE=edge'>" +
		"<meta name='viewport' content='width=device-width, initial-scale=1'>" +


        "<link href='css.css' type='text/css' rel='stylesheet'>" +
        "    <script type='text/javascript' src='bootstrap.js'></script>"+
        "<script type='text/javascript' src='materias.js'></script>" +
        "</head>"+
        "<body>" +

        " <input type='hidden' name='uuid' id='uuid' value='"+escapeHtml(this.uuid)+"' />" +
        
        "<input type='hidden' name='id_app' id='id_app' value='"+escapeHtml(this.id_app)+"' /> " +
        
        " <input id='url_base' value='"+escapeHtml(url_base)+"' type='hidden'>" ;
        
		
		
		return html;
	}
	/**
	 * Returns a fixed form fragment: an enviando sending notice, and three alerts hidden with
	 * display none (class enviado for success, enviado-error for failure, enviado-vazio for empty
	 * text). It also has a form with id form-send-ajax whose textarea has id conteudo-form.
	 * Nothing here inserts runtime values, so every call returns the same string.
	 */
	public String envieSuaPiada(){
		String html = 
				"<div class='enviando'>" +
				"    <h2>Enviando...</h2>" +
				"    <p></p>" +
				"</div>" +
				"<div class='row'>" +
		        "    <div class='col-xs-12'>" +

				"        <div class='enviado col-xs-12 alert alert-success alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ok!</strong> Recebemos e logo aprovaremos." +
				"        </div>" +
				"        <div class='enviado-error col-xs-12 alert alert-danger alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ishi!</strong> Algo deu errado, tenta enviar novamente? tenta vai... =(" +
				"        </div>" +
				"        <div class='enviado-vazio col-xs-12 alert alert-danger alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ishi!</strong> Por favor, escreva a piada... =)" +
				"        </div>" +
		        "        <div class='form'>" +
				"            <form id='form-send-ajax' class='form-horizontal col-xs-12'>"+
				"                <fieldset>"+
				"                    <!-- Form Name -->"+
				"                    <legend>Envie seu video</legend>"+
				"                    <!-- Textarea -->"+
				"                    <div class='form-group'>"+
				"                        <label class='col-md-12 control-label' for='textarea'>Digite seu video...</label>"+
				"                        <div class='col-md-12'>"+
				"                            <textarea required='required' id='conteudo-form' rows='6' class='form-control' id='textarea' name='textarea'></textarea>"+
				"                        </div>"+
				"                    </div>"+
				"                    <!-- Button -->"+
				"                    <div class='form-group'>"+
				"                        <div class='col-md-12'>"+
				"                            <button id='singlebutton' name='singlebutton' class='btn btn-primary btn-lg btn-block'>Enviar</button>"+
				"                        </div>"+
				"                    </div>"+
				"                </fieldset>"+
				"            </form>"+
				"            <div class='col-xs-12'>"+
				"                <h1>Regras:</h1>"+
				"                <p>"+
				"  Envie piadas com qualquer teor, por\u00eam uma a uma ser\u00e3o aprovadas por nossa equipe. De ante-m\u00e3o saiba que nos resguardamos a aprovar ou n\u00e3o qualquer conte\u00fado. Obrigado por nos ajudar."+
				"                </p>"+
				"            </div>"+
		        "        </div>"+
		        "    </div>"+

				"</div>" ;
		
				return html;
		
	}
	

	/**
	 * Has the same structure and the same ids and classes as envieSuaPiada, so the same element
	 * lookups apply. Only the success text, empty-text alert, legend, label and closing note
	 * differ.
	 */
	public String envieSujestoes(){
		String html = 
				"<div class='enviando'>" +
				"    <h2>Enviando...</h2>" +
				"    <p></p>" +
				"</div>" +
				"<div class='row'>" +
		        "    <div class='col-xs-12'>" +

				"        <div class='enviado col-xs-12 alert alert-success alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ok!</strong> Muito obrigado." +
				"        </div>" +
				"        <div class='enviado-error col-xs-12 alert alert-danger alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ishi!</strong> Algo deu errado, tenta enviar novamente? tenta vai... =(" +
				"        </div>" +
				"        <div class='enviado-vazio col-xs-12 alert alert-danger alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ishi!</strong> Por favor, escreva a sugestao... =)" +
				"        </div>" +
		        "        <div class='form'>" +
				"            <form id='form-send-ajax' class='form-horizontal col-xs-12'>"+
				"                <fieldset>"+
				"                    <!-- Form Name -->"+
				"                    <legend>Envie sua Sugest\u00e3o</legend>"+
				"                    <!-- Textarea -->"+
				"                    <div class='form-group'>"+
				"                        <label class='col-md-12 control-label' for='textarea'>Digite sua sugest\u00e3o...</label>"+
				"                        <div class='col-md-12'>"+
				"                            <textarea required='required' id='conteudo-form' rows='6' class='form-control' id='textarea' name='textarea'></textarea>"+
				"                        </div>"+
				"                    </div>"+
				"                    <!-- Button -->"+
				"                    <div class='form-group'>"+
				"                        <div class='col-md-12'>"+
				"                            <button id='singlebutton' name='singlebutton' class='btn btn-primary btn-lg btn-block'>Enviar</button>"+
				"                        </div>"+
				"                    </div>"+
				"                </fieldset>"+
				"            </form>"+
				"            <div class='col-xs-12'>"+
				"                <h1>Observa\u00e7\u00e3o:</h1>"+
				"                <p>"+
				"  Se voc\u00ea deseja receber retorno, coloque seu email no corpo da mensagem!"+
				"                </p>"+
				"            </div>"+
		        "        </div>"+
		        "    </div>"+

				"</div>" ;
		
				return html;
		
	}
	
	/**
	 * Matches envieSujestoes apart from the empty-text alert, legend and label wording. Any change
	 * to the shared ids or classes has to be repeated in all three form methods to keep the pages
	 * consistent.
	 */
	public String faleConosco(){
		String html = 
				"<div class='enviando'>" +
				"    <h2>Enviando...</h2>" +
				"    <p></p>" +
				"</div>" +
				"<div class='row'>" +
		        "    <div class='col-xs-12'>" +

				"        <div class='enviado col-xs-12 alert alert-success alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ok!</strong> Muito obrigado." +
				"        </div>" +
				"        <div class='enviado-error col-xs-12 alert alert-danger alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ishi!</strong> Algo deu errado, tenta enviar novamente? tenta vai... =(" +
				"        </div>" +
				"        <div class='enviado-vazio col-xs-12 alert alert-danger alert-dismissible' role='alert' style='display: none'>" +
				"            <button type='button' class='close' >" +
				    "<span aria-hidden='true'>&times;</span></button>" +
				"            <strong>Ishi!</strong> Por favor, escreva sua mensagem... =)" +
				"        </div>" +
		        "        <div class='form'>" +
				"            <form id='form-send-ajax' class='form-horizontal col-xs-12'>"+
				"                <fieldset>"+
				"                    <!-- Form Name -->"+
				"                    <legend>Envie sua mensagem</legend>"+
				"                    <!-- Textarea -->"+
				"                    <div class='form-group'>"+
				"                        <label class='col-md-12 control-label' for='textarea'>Digite sua mensagem...</label>"+
				"                        <div class='col-md-12'>"+
				"                            <textarea required='required' id='conteudo-form' rows='6' class='form-control' id='textarea' name='textarea'></textarea>"+
				"                        </div>"+
				"                    </div>"+
				"                    <!-- Button -->"+
				"                    <div class='form-group'>"+
				"                        <div class='col-md-12'>"+
				"                            <button id='singlebutton' name='singlebutton' class='btn btn-primary btn-lg btn-block'>Enviar</button>"+
				"                        </div>"+
				"                    </div>"+
				"                </fieldset>"+
				"            </form>"+
				"            <div class='col-xs-12'>"+
				"                <h1>Observa\u00e7\u00e3o:</h1>"+
				"                <p>"+
				"  Se voc\u00ea deseja receber retorno, coloque seu email no corpo da mensagem!"+
				"                </p>"+
				"            </div>"+
		        "        </div>"+
		        "    </div>"+

				"</div>" ;
		
				return html;
		
	}
	

	/**
	 * Returns a static tutorial fragment: a heading and intro paragraph, then headings each paired
	 * with one image, img1.png through img9.png in order. Every image is centred at 70% width by
	 * inline style. The image paths are relative, so they resolve against the base URL the page is
	 * loaded with.
	 */
	public String tutorialApp(){
		String html = 
				"<h1>Tutorial do Aplicativo</h1>" +
				"<p>" +
				"Antes de mais nada, muito obrigado por baixar. veja abaixo, como compartilhar via Whatsapp e como enviar seu video." +
				"</p>" +
				
				"<h3>1) Abra o app...</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img1.png'> " +
				"</div>" +
				"<h3>2) Escolha uma categoria.</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img2.png'> " +
				"</div>" +
				"<h3>4) Clique no bot\u00e3o verde.</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img3.png'> " +
				"</div>" +
				"<h3>5) Selecione um amigo.</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img4.png'> " +
				"</div>" +
				"<h3>5) Clique em ok.</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img5.png'> " +
				"</div>" +
				"<h3>5) Clique em enviar.</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img6.png'> " +
				"</div>" +
				"<h3>5) Veja como chegou.</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img7.png'> " +
				"</div>" +
				
				"<h3>9) Acesse os itens do menu.</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img8.png'> " +
				"</div>" +
				"<h3>10) Envie seu video.</h3>" +
				"<div class='img'>" +
					"<img style='width: 70%; margin: auto; margin-bottom: 30px; display: block;' src='img9.png'> " +
				"</div>" 
				;
		
		return html;
}
	

	/**
	 * Returns the browsing screen for one category. It holds a hidden modal overlay with an empty
	 * conteudo-modal container, a menu bar and a hidden input cat carrying the escaped catId.
	 * Previous and next controls surround an empty conteudo container, followed by a share bar and
	 * like, dislike, random and favourite buttons.
	 */
	public String listText(String catId){
		
		// Logs the received category id at error level under the tag sss on every call.
		Log.e("sss", catId);
		
		// The numbers shown in the menu bar and buttons (500, 50/50 and the zeros) are literal
		// text, and nothing in this method computes them.
		String html = 
				"<div class='modal-overlay animated hidden'>"+
    			"        <div class='overlay'></div>"+
    			"        <div id='conteudo-modal' class='lista'></div>"+
    			"        <a href='javascript:void(0);' class='close-modal-overlay'><i class='glyphicon glyphicon-remove'></i></a>"+
    			"</div>"+
				
				"    <div class='/*window-block*/ window-scroll'>" +
				
				"        <div class='bar-menu'>" +
				"            <div href='javascript:void(0);' class='botao-bar-menu open-modal-overlay-ja-vi'> <span>Que ja vi</span><br/>"+
				"            <small>500</small> </div>" +
				"            <div href='javascript:void(0);' class='botao-bar-menu open-modal-overlay-nao-vi'> <span>Que n\u00e3o vi</span><br/>"+
				"            <small>500</small> </div>" +
				"            <div class='count' id='count'>" +
				
				"             <small>Piada</small>       50/50                        </div>" +
				"        </div>"+
			
				"<input type='hidden' name='cat' id='cat' value='"+escapeHtml(catId)+"' />" +
				
				"  <div class='left-block' id='prev'><i class='glyphicon glyphicon-chevron-left'></i></div>  " +
						 
				"    <div class='center-block loader' id='conteudo'></div>" +
				
				"       <div class='right-block' id='next'><i class='glyphicon glyphicon-chevron-right'></i></div>" +
				
				"        <div class='share-bar'><div id='share'  class='w-share'><span class='glyphicon glyphicon-earphone' aria-hidden='true'></span><small> Enviar no Whatsapp <i></i></small>  " +
				
				"    </div></div>" +
				
				"           <div class='actions-bar'><div id='gostar' class='button button-a' href='#'> <span class='glyphicon glyphicon-thumbs-up' aria-hidden='true'></span>" +
				"               <small><i>0</i></small></div> <div id='nao-gostar' class='button button-b' href='#'> <span class='glyphicon glyphicon-thumbs-down'" +
				" aria-hidden='true'></span><small><i>0</i></small></div> <div class='button button-c' href='http://aleatorio/' id='rand'> <span class='glyphicon glyphicon-refresh'" +
				" aria-hidden='true'></span><small>Rand</small></div> <div href='#' id='favoritar' class='button button-d disable'> <span class='glyphicon glyphicon-star' aria-hidden='true'></span><small><i>0</i></small></div></div></div>";
				
				return html;
		
	}
	/**
	 * Parses dados as a JSON array and emits a list-group ul with one li per element. Each element
	 * needs string fields id, icone and ancora, used as the link's data-id, the image src and the
	 * bold label. For example, an array holding one object with id 3, icone a.png and ancora X
	 * yields one li whose link has data-id='3' and shows a.png beside X.
	 */
	public String listaItensTextImagens(String dados){
		
		// Stays null when dados is not a valid JSON array, because the JSONArray constructor
		// throws before the opening tag is assigned, so callers get null in that case.
		String block = null;
		

		try {
			JSONArray jArray = new JSONArray(dados);
			
			// An empty array skips the loop and yields just an empty ul element.
			block = "<ul class='list-group'>";
			
			for (int i = 0; i < jArray.length(); i++) {
				
				// getString throws JSONException when a key is missing, and the catch then leaves
				// block holding the items built so far with no closing ul tag.
				JSONObject j = jArray.getJSONObject(i);

				block += "<li class='item-lista-imagem'>" +
						"<a href='#'  class='categoria-item' data-id='"+escapeHtml(j.getString("id"))+"' >" +
						"<img src='"+escapeHtml(j.getString("icone"))+"'><strong>"+escapeHtml(j.getString("ancora"))+"</strong></a>" +
						"</li>";

			}
			
			block += "</ul>";
			
		} catch (JSONException e) {
			// Failures are only printed, and the method still returns whatever block holds at that
			// point.
			e.printStackTrace();
		} catch (ParseException e) {
			// This ParseException is android.net.ParseException, an unchecked exception, caught
			// here alongside the JSON error.
			e.printStackTrace();
		}
		

		
		
		return block; 
	}



	
	/**
	 * Closes the body and html elements opened by headerHtml and reads no fields.
	 */
	public String footerHtml(){
		
		return "</body></html>";
	}

	/**
	 * Uses TextUtils.htmlEncode, which replaces <, >, &, ' and " with entities, so a value cannot
	 * end the single-quoted attributes or inject tags where it is placed. Null input is returned
	 * as null, not as an empty string.
	 */
	private static String escapeHtml(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}
	



	/**
	 * Joins one paragraph per JSON object in dados, each listing the escaped titulo, descricao,
	 * capa, conteudo, url and ancora values after literal labels with no separators between them.
	 * An empty array returns the empty string. The NewApi suppression only silences lint's
	 * API-level check and changes no behaviour.
	 */
	@SuppressLint("NewApi")
	public String materia(JSONArray dados) {
		
		String materia = "";
		
		
		try {
	 
			for (int i = 0; i < dados.length(); i++) {
				
				// A missing key makes getString throw before the concatenation is assigned, so the
				// result keeps only the paragraphs completed for earlier elements.
				JSONObject j = dados.getJSONObject(i);

				materia += "<p>Materia:</br>" +
						   "Titulo:" + escapeHtml(j.getString("titulo")) +
						   "descricao:" + escapeHtml(j.getString("descricao")) + 
						   "capa:" + escapeHtml(j.getString("capa")) + 
						   "conteudo:" + escapeHtml(j.getString("conteudo")) +
						   "url:" + escapeHtml(j.getString("url")) +
						   "ancora:" + escapeHtml(j.getString("ancora")) +
						   "</p>";

			}
			
			return materia;	
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Returns the same variable as the return inside the try, and is reached only after one of
		// the exceptions was caught.
		return materia;

		
	}
}

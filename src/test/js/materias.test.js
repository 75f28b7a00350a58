// materias.js nas paginas do app, num jsdom com um jsInterface que anota as chamadas e o site de stubs/site no ar
const { test, before, after } = require('node:test');
const assert = require('node:assert');
const { spawn } = require('node:child_process');
const fs = require('node:fs');
const path = require('node:path');
const { JSDOM } = require('jsdom');

const raiz = path.join(__dirname, '..', '..', '..');
const base = 'http://localhost:8766/';
let site;

before(async () => {
	site = spawn('java', ['stubs/site/SiteVideos.java', '8766'], { cwd: raiz, stdio: ['ignore', 'pipe', 'inherit'] });
	await new Promise((pronto, falhou) => { site.stdout.once('data', pronto); site.once('exit', falhou); });
});
after(() => site.kill());

function pagina(corpo) {
	const chamadas = [];
	const jsInterface = new Proxy({}, { get: (_, metodo) => (...valores) => { chamadas.push([metodo, ...valores]); return 0; } });
	const script = fs.readFileSync(path.join(raiz, 'src/main/assets/materias.js'), 'utf8');
	const dom = new JSDOM(`<html><head><script>${script}</script></head><body><input id='url_base' value='${base}' type='hidden'>${corpo}</body></html>`,
		{ url: 'file:///android_asset/', runScripts: 'dangerously', beforeParse(janela) { janela.jsInterface = jsInterface; } });
	return { doc: dom.window.document, chamadas };
}

async function espera(condicao) {
	for (let i = 0; i < 200 && !condicao(); i++) await new Promise((r) => setTimeout(r, 25));
	assert.ok(condicao());
}

test('um toque numa categoria a abre no app', () => {
	const { doc, chamadas } = pagina(`<ul class='list-group'><li class='item-lista-imagem'><a href='#'  class='categoria-item' data-id='2' >`
		+ `<img src='${base}imagens/animais.png'><strong>Animais</strong></a></li></ul>`);
	doc.querySelector('strong').click();
	assert.deepStrictEqual(chamadas, [['tapSound', 'click'], ['categoriaLoader', '2', 'Animais', `${base}imagens/animais.png`]]);
});

test('a pagina de uma categoria mostra seus videos um de cada vez e envia o que mostra', async () => {
	const { doc, chamadas } = pagina(`<div class='count' id='count'></div><input type='hidden' name='cat' id='cat' value='1' />`
		+ `<div id='prev'></div><div id='conteudo'></div><div id='next'></div><div id='share'><small>Enviar no Whatsapp</small></div>`);
	const mostrado = () => [doc.getElementById('count').textContent, doc.querySelector('#conteudo h2')?.textContent];
	await espera(() => mostrado()[0] === '1/2');
	assert.deepStrictEqual(mostrado(), ['1/2', 'Gato pulando \u{1F602}']);
	assert.strictEqual(doc.querySelector('#conteudo p').textContent, 'Não alcançou a mesa por pouco.');
	assert.strictEqual(doc.querySelector('#conteudo img').getAttribute('src'), `${base}imagens/gato.png`);

	doc.getElementById('next').click();
	assert.deepStrictEqual(mostrado(), ['2/2', 'Tombo na festa']);
	doc.getElementById('next').click();
	assert.deepStrictEqual(mostrado(), ['2/2', 'Tombo na festa']);
	doc.querySelector('#share small').click();
	doc.getElementById('prev').click();
	assert.deepStrictEqual(mostrado(), ['1/2', 'Gato pulando \u{1F602}']);

	assert.deepStrictEqual(chamadas, [['countClick', 'click'], ['tapSound', 'click'], ['countClick', 'click'], ['tapSound', 'click'],
		['shareIntent', 'Tombo na festa', 'O bolo voou &#x1F382;', `${base}imagens/festa.png`], ['countClick', 'click'], ['tapSound', 'click']]);
});
